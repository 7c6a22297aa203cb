package com.ellerio.stubserver;

/** Key pair of the replacement server: the public half ships as src/main/res/raw/server_public_key. */
final class ServerKey {
    static final String PRIVATE_PEM =
            "-----BEGIN PRIVATE KEY-----\n" +
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCqwsalRmNG7oma\n" +
            "gC9ne19LoN0NetwUyc9IcgtaLCFBynRvZwQ3qfBIhtWOpWS1W0LkNKvBol3e+b97\n" +
            "fGAa93m8+e2Rz5jd5DXi3yW4EsHJzL10TjHGdpJkAVwej0k0UGMxa1bAconBXG/x\n" +
            "Ryg38tGoJCz2mNcJTO37VEkrvv04wzrIOssoSMg5FCSly6nRfntMD2yRx5VgEKuq\n" +
            "vBiub3hiizasby71zor1gqTUd8nDjDkopvw26A5htbsax/nchJ8FdQVCMpgHVqxv\n" +
            "PURK+3/QvO3pwVjtWcWR9odRDnziIsDAqZ99dJ1Vm118G9P/M30TXqs/l4CPe4Dr\n" +
            "p+44NqFPAgMBAAECggEATjcSKxDvF0XalICjdfhOIYOIzQxZ81Gu1sWaCo8NGqgD\n" +
            "piVfCqoVy/qqpgB+/QzUulef1n0rFx95RDQnhyKUyekGltOqdvR5dDX2/nXk+qyD\n" +
            "mNraNMgJ7LGswrip9MLfdHrwjQzJqV5QTglkVCAuRSBw0fEXCgUJOqYUL+v268DN\n" +
            "CEK/r6r3Bp+UoZWnkcxSci9frrCM3Vc0uIea7qEJNk4CeOfzfRL78nUAMPPh8ihY\n" +
            "ylPmy6a56uWyC0Q18TuNRz+eKvbJHxhktaVZ2mgaMvSG8krjV5brlrSll5Cpqkf+\n" +
            "lIZPh+9IPrd24UiDrZalYasgezflx96njtA/x30KOQKBgQDcL+v27pp/OCUePryi\n" +
            "IfoQ+vdWrQwGpb93g4eCbbuHIkpRY/opY0wj+6fhtLVOFBSdLv1yo+rn36Pm7eMs\n" +
            "L1k3wfDvLYfyJO5jsRYKSdsO5aZ3ei/naDRc083vO6YWo84TU9abntwcRBmWeliW\n" +
            "IJkywhaebnQnR3r8JIOByegHiQKBgQDGiNtfQ3PjNSD9I8HJIfGQZQI4fci1FXBn\n" +
            "NW6F0TCohmHZmsQ39/96pGmGcWThPvQu/lWBRYp9aHnWc+NHhZP4Yz7cPh0J4IkK\n" +
            "yk4izBzBjP7dxaOesHH36lG2wvXh58G0rqy7a+Lc+bdR74WinF3cUdk2sxuFHhdj\n" +
            "JufaJH1UFwKBgEEyG08xVSOoLy1mbBohr1aJyOSsNmxddXTgyCXxcd5QY+r3jGHm\n" +
            "2eupnwrwo+JrhbMI79ia+noPuQsukt5JYsRks39OXvtuvftcuubu+WLO0tx7nGWL\n" +
            "cD2wJUDZy5LWi7UjVN8dSZVBAMaSkVpaaqIh3+qnT9M1kg/Ii/vJGd/pAoGBAJT3\n" +
            "H1Mtc4jp1mTaLY9TLsPfZnkouC5Xdc2bI+C4g8APhOAX5l7wb/t/3cYI017HM8UH\n" +
            "BPVITo+mkrS8o66Ipexb21C6MmO03F8CSPqHGJSJzLpuj0SEtB8G7GUrh/8HPCrs\n" +
            "XaMLYl/X5xtNk4HdvfeQWmFWprGNUJMPICxn8LnlAoGARJ1NLbfFAL/FSD/FbJrM\n" +
            "luQHD9fKHMwvzhl7dHgl+C9A1eEVinD5ab3FX1uSWLbFcP4v9Mmvniq+j/xK+9mn\n" +
            "BdwDGvcmfYq+JxUltAiMKj7+OjT6PL8L2hp5npIoKrY2yzZqgAgZkP677mk5vuv1\n" +
            "XDkrWNxU/42Qh24cQVxsmN0=\n" +
            "-----END PRIVATE KEY-----\n" +
            "";

    private ServerKey() {
    }
}
