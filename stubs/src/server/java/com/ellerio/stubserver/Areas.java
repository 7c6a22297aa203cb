// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

/** The one list of action areas: add a line for a new area class. */
final class Areas {
    static void registerAll(StubServer s) {
        AccountActions.register(s);
        FileActions.register(s);
        BoardActions.register(s);
        TaskActions.register(s);
        MainActions.register(s);
        MemberActions.register(s);
        PublishActions.register(s);
        SearchActions.register(s);
        ProfileActions.register(s);
        FeedActions.register(s);
        GroupFileActions.register(s);
        SyncActions.register(s);
    }

    private Areas() {
    }
}
