// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import java.util.Map;

/** Pre-upload of files and images; the bytes then go to post_url (StubServer upload endpoint). */
final class FileActions {
    static void register(StubServer s) {
        s.register("mi_preupload_file", FileActions::preuploadFile);
        s.register("mi_preupload_image", FileActions::preuploadImage);
    }

    private static Object preuploadFile(Request req) throws ApiError {
        Store.User user = req.user();
        String name = req.str("name");
        String hash = req.str("hash");
        if (name == null || name.isEmpty())
            throw new ApiError(1703, "name not supplied");
        if (hash == null || hash.isEmpty())
            throw new ApiError(1704, "hash not supplied");
        Store.StoredFile file = find(req.store, false, hash);
        if (file == null) {
            file = add(req, user, false, hash);
            file.name = name;
            file.mime = mime(name);
        }
        return AccountActions.map("file_id", file.id, "post_url", postUrl(req, file));
    }

    private static Object preuploadImage(Request req) throws ApiError {
        Store.User user = req.user();
        String hash = req.str("hash");
        if (hash == null || hash.isEmpty())
            throw new ApiError(1801, "hash not supplied");
        Long type = req.lng("type");
        Store.StoredFile file = find(req.store, true, hash);
        if (file == null) {
            file = add(req, user, true, hash);
            file.type = type == null ? 1 : type;
            file.name = hash;
            file.mime = "image/*";
        }
        return AccountActions.map("image_id", file.id, "post_url", postUrl(req, file));
    }

    /** "" when the bytes are already here (same hash), else the upload URL. */
    private static String postUrl(Request req, Store.StoredFile file) {
        return file.data != null ? "" : req.server.uploadUrl(req.clientSessionId, file.id);
    }

    private static Store.StoredFile find(Store store, boolean image, String hash) {
        for (Store.StoredFile f : store.files.values())
            if (f.image == image && hash.equals(f.hash))
                return f;
        return null;
    }

    private static Store.StoredFile add(Request req, Store.User user, boolean image, String hash) {
        Store.StoredFile file = new Store.StoredFile();
        file.id = req.store.nextId();
        file.image = image;
        file.hash = hash;
        file.ownerId = user.id;
        file.referTime = req.store.now();
        req.store.files.put(file.id, file);
        return file;
    }

    private static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        Map<String, Object> known = AccountActions.map("pdf", "application/pdf", "txt", "text/plain",
                "doc", "application/msword", "docx", "application/msword", "xls", "application/vnd.ms-excel",
                "xlsx", "application/vnd.ms-excel", "zip", "application/zip", "png", "image/png",
                "jpg", "image/jpeg", "jpeg", "image/jpeg");
        Object mime = known.get(ext);
        return mime == null ? "application/octet-stream" : (String) mime;
    }

    private FileActions() {
    }
}
