/*
 * Holds app-wide configuration in a mutable object reached through a static instance that
 * setInstance can swap, while create returns fresh instances with the same field defaults. Scalar
 * limits start with fixed defaults and have plain setters; list and map fields are returned
 * directly, so callers change them in place. getTemplates supplies a built-in template when none
 * was added, without storing it.
 */
package com.ellerio.xiaokanban.model;

import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

/**
 * 全局设置。
 */
public class Settings {

    /**
     * Created eagerly so getInstance never returns null; setInstance ignores null to keep that
     * true.
     */
    private static Settings instance = new Settings();

    public static Settings getInstance() {
        return instance;
    }

    public static Tag createTag(String name, String color) {
        return new Tag(name, color);
    }

    public static Settings create() {
        return new Settings();
    }

    private Settings() {

    }

    private int pageSize = 800;
    /**
     * 10 * 1024 * 1024L is 10,485,760 bytes; the L makes the last multiplication long.
     */
    private long maxFileBytes = 10 * 1024 * 1024L;
    private int columnCount = 9;
    private int threadCount = 9;
    private int maxEntries = 3000;
    private long maxDiskBytes = 10 * 1024 * 1024L;
    private long maxMemoryBytes = 10 * 1024 * 1024L;
    private int retryCount = 3;
    /**
     * idleTimeout, retryDelay, lastSyncTime, lastTouchTime and expireTime start at 0 because they
     * have no initializer; setIdleTimeout names its parameter minutes.
     */
    private long idleTimeout;
    private long retryDelay;
    private long lastSyncTime;
    private long lastTouchTime;
    private long expireTime;
    private List<Tag> tags = new ArrayList<>();
    private long schemaVersion = 1L;
    private List<Object> extras = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<Long> selectedIds = new ArrayList<>();
    /**
     * Keys are lists, so lookups rely on List equals and hashCode; changing a key list after
     * putting it can make its entry unreachable.
     */
    private Map<List<String>, String> aliasMap = new HashMap<>();
    private List<NamedStringList> templates = new ArrayList<>();
    private int batchSize = 3;
    private long maxUploadBytes = 10 * 1024 * 1024L;

    public void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public int getMaxEntries() {
        return maxEntries;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setMaxDiskBytes(long maxDiskBytes) {
        this.maxDiskBytes = maxDiskBytes;
    }

    public long getMaxDiskBytes() {
        return maxDiskBytes;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setMaxMemoryBytes(long maxMemoryBytes) {
        this.maxMemoryBytes = maxMemoryBytes;
    }

    public long getMaxMemoryBytes() {
        return maxMemoryBytes;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setMaxFileBytes(long maxFileBytes) {
        this.maxFileBytes = maxFileBytes;
    }

    public long getMaxFileBytes() {
        return maxFileBytes;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setMaxUploadBytes(long maxUploadBytes) {
        this.maxUploadBytes = maxUploadBytes;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setLastTouchTime(long lastTouchTime) {
        this.lastTouchTime = lastTouchTime;
    }

    public void setExpireTime(long time) {
        this.expireTime = time;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setIdleTimeout(long minutes) {
        this.idleTimeout = minutes;
    }

    public long getIdleTimeout() {
        return idleTimeout;
    }

    public void setRetryDelay(long delay) {
        this.retryDelay = delay;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public void setSchemaVersion(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * Replaces the list reference itself, unlike replaceSelectedIds, which copies into the current
     * list; a null argument here leaves selectedIds null.
     */
    public void setSelectedIds(List<Long> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public Map<List<String>, String> getAliasMap() {
        return aliasMap;
    }

    public void addTemplate(@NonNull NamedStringList template) {
        templates.add(template);
    }

    public void replaceSelectedIds(List<Long> ids) {
        selectedIds.clear();
        if (!IdentifiableUtils.isEmpty(ids)) {
            selectedIds.addAll(ids);
        }
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    /**
     * Appends rather than replaces, and list must be non-null because addAll is called on it
     * directly.
     */
    public void addNames(List<String> list) {
        names.addAll(list);
    }

    /**
     * Putting an equal key again overwrites its earlier name.
     */
    public void putAlias(List<String> key, String name) {
        aliasMap.put(key, name);
    }

    /**
     * Builds a new default list on each call while templates is empty, so changes to the returned
     * list are lost; once a template is added, the stored list itself is returned.
     */
    public List<NamedStringList> getTemplates() {
        List<NamedStringList> list;
        if (templates.isEmpty()) {
            String[] items = new String[]{"未开始", "进行中", "已完成"};
            list = new ArrayList<>();
            list.add(new NamedStringList("常用", items));
        } else {
            list = templates;
        }

        return list;
    }

    public static void setInstance(Settings settings) {
        if (null != settings) {
            instance = settings;
        }
    }
}
