/*
 * Turns a JSON byte payload into model objects by walking one Jackson streaming parser token by
 * token. fromBytes primes the parser onto the root token, and the caller then invokes the one
 * public read method that matches the root value. Each object reader consumes START_OBJECT,
 * switches on each field name to feed a builder or factory, skips unknown keys with skipValue,
 * consumes END_OBJECT and builds the result. List readers wrap an element reader in a
 * START_ARRAY/END_ARRAY loop, and nested values recurse into the matching reader, so a task action
 * can pull in comments, users, categories and whole groups. Every read method leaves the parser on
 * the token just after the value it consumed, and that shared position is what lets the calls
 * chain.
 */
package com.ellerio.xiaokanban.net;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ellerio.xiaokanban.c.activity.group.GroupAction;
import com.ellerio.xiaokanban.c.activity.group.GroupActionBuilder;
import com.ellerio.xiaokanban.c.activity.task.TaskAction;
import com.ellerio.xiaokanban.c.activity.task.TaskActionBuilder;
import com.ellerio.xiaokanban.items.BoardItem;
import com.ellerio.xiaokanban.items.ItemFactory;
import com.ellerio.xiaokanban.records.BaseRecord;
import com.ellerio.xiaokanban.records.RecordBuilder;
import com.ellerio.xiaokanban.model.Account;
import com.ellerio.xiaokanban.model.AccountBuilder;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.CategoryBuilder;
import com.ellerio.xiaokanban.model.FileInfo;
import com.ellerio.xiaokanban.model.FileInfoBuilder;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.GroupBuilder;
import com.ellerio.xiaokanban.model.Image;
import com.ellerio.xiaokanban.model.ItemBuilder;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.LabelBuilder;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.MemberBuilder;
import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.PostBuilder;
import com.ellerio.xiaokanban.model.Reminder;
import com.ellerio.xiaokanban.model.ReminderBuilder;
import com.ellerio.xiaokanban.model.Subscription;
import com.ellerio.xiaokanban.model.SubscriptionBuilder;
import com.ellerio.xiaokanban.model.SubscriptionWrapper;
import com.ellerio.xiaokanban.model.SubscriptionWrapperBuilder;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.model.TaskBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each instance is a single-use cursor over one payload; the private constructor means the only
 * way to get one is fromBytes, which primes the parser first.
 */
public class ModelReader {
    
    /**
     * One static factory is shared because it only creates parsers; each ModelReader gets its own
     * parser from it, so no parsing state is shared between readers.
     */
    private static JsonFactory jsonFactory = new JsonFactory();
    /**
     * The only state the read methods share; every method moves this cursor, so calls must follow
     * the order of the tokens in the JSON.
     */
    private JsonParser parser;
    
    private ModelReader(JsonParser p){
        parser = p;
    }
    
    /**
     * Example: for the bytes {"group_id":5} a new parser has no current token, expectNull confirms
     * that and steps to START_OBJECT, and the returned reader is ready for readGroup. Empty input
     * leaves the current token null, so the caller's first expect call throws with "Current token
     * (null)".
     */
    public static ModelReader fromBytes(byte[] bytes) throws IOException {
        ModelReader reader = new ModelReader(jsonFactory.createParser(bytes));
        reader.expectNull();
        return reader;
    }
    
    /**
     * Each case starts on a FIELD_NAME, first moves onto the value (expectScalar or advanceTo...),
     * then lets the read call step past it, so the loop always resumes on the next field name or
     * END_OBJECT. Key order does not matter because the builder collects every field before build
     * runs.
     */
    public Group readGroup() throws IOException {
        expectStartObject();
        GroupBuilder groupBuilder = new GroupBuilder();
        // An empty object {} skips the loop entirely, and build runs with nothing set.
        while (!isEndObject()) {
            String name = currentFieldName();
            switch (name) {
                case "group_id": {
                    expectScalar();
                    groupBuilder.setId(readLong());
                    break;
                }
                case "name": {
                    expectScalar();
                    groupBuilder.setName(readString());
                    break;
                }
                case "owner": {
                    // advanceToStartObject leaves START_OBJECT unconsumed so readUser's
                    // expectStartObject can check it again; a JSON null here throws, unlike the
                    // assignee case in readTaskAction.
                    advanceToStartObject();
                    groupBuilder.setOwner(readUser());
                    break;
                }
                case "invite_url": {
                    expectScalar();
                    groupBuilder.setInviteUrl(readString());
                    break;
                }
                case "status": {
                    expectScalar();
                    groupBuilder.setStatus(readLong());
                	break;
                }
                case "update_time": {
                    expectScalar();
                    groupBuilder.setUpdateTime(readLong());
                    break;
                }
                case "create_time": {
                    expectScalar();
                    groupBuilder.setCreateTime(readLong());
                    break;
                }
                case "join_time": {
                    expectScalar();
                    groupBuilder.setJoinTime(readLong());
                    break;
                }
                case "stick_time": {
                    expectScalar();
                    groupBuilder.setStickTime(readLong());
                    break;
                }
                case "archived_task_count": {
                    expectScalar();
                    groupBuilder.setArchivedTaskCount(readLong());
                    break;
                }
                // Array-valued keys use the same two-step pattern: stop on START_ARRAY, then the
                // list reader consumes everything through END_ARRAY.
                case "category_list": {
                    advanceToStartArray();
                    groupBuilder.setCategories(readCategoryList());
                    break;
                }
                case "label_list": {
                    advanceToStartArray();
                    groupBuilder.setLabels(readLabelList());
                    break;
                }
                case "admin_list": {
                    advanceToStartArray();
                    groupBuilder.setAdmins(readUserList());
                    break;
                }
                case "icon_url": {
                    expectScalar();
                    groupBuilder.setIconUrl(readString());
                    break;
                }
                case "background_url": {
                    expectScalar();
                    groupBuilder.setBackground(readString());
                    break;
                }
                // Any other key is skipped along with its whole value, nested objects and arrays
                // included, so extra keys never break the loop.
                default:
                    skipValue();
                    break;
            }
        }
        // Consuming the group's END_OBJECT here is what puts a caller's loop back on its own next
        // field.
        expectEndObject();
        return groupBuilder.build();
    }
    
    /**
     * An empty array returns Collections.emptyList(), which is immutable, while a non-empty one
     * returns a fresh ArrayList; callers that add to the result must not assume it is mutable.
     */
    public List<Group> readGroupList() throws IOException {
        expectStartArray();
        List<Group> list;
        // This check comes before the do-while because the loop body always reads one element;
        // without it [] would reach readGroup on END_ARRAY and throw.
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Group group = readGroup();
                // A null from readGroup is not added, so the list can be shorter than the JSON
                // array.
                if (group != null) list.add(group);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Reads one task object, recursing into readCategory, readUser for creator, assignor and
     * assignee, and the subscription, image, file, label, reminder and comment list readers.
     */
    public Task readTask() throws IOException{
        expectStartObject();
        TaskBuilder taskBuilder = new TaskBuilder();
        while (!isEndObject()) {
            String name = currentFieldName();
            switch (name) {
                case "task_id": {
                    expectScalar();
                    taskBuilder.setId(readLong());
                    break;
                }
                case "group_id": {
                    expectScalar();
                    taskBuilder.setGroupId(readLong());
                    break;
                }
                case "category": {
                    advanceToStartObject();
                    taskBuilder.setCategory(readCategory());
                    break;
                }
                case "creator": {
                    advanceToStartObject();
                    taskBuilder.setCreator(readUser());
                    break;
                }
                case "assignor": {
                    advanceToStartObject();
                    taskBuilder.setAssignor(readUser());
                    break;
                }
                case "assignee": {
                    advanceToStartObject();
                    taskBuilder.setAssignee(readUser());
                    break;
                }
                case "subscription_list": {
                    advanceToStartArray();
                    taskBuilder.setSubscriptions(readSubscriptionList());
                    break;
                }
                case "create_time": {
                    expectScalar();
                    taskBuilder.setCreateTime(readLong());
                    break;
                }
                case "update_time": {
                    expectScalar();
                    taskBuilder.setUpdateTime(readLong());
                    break;
                }
                case "categorize_time": {
                    expectScalar();
                    taskBuilder.setCategorizeTime(readLong());
                    break;
                }
                case "archive_time": {
                    expectScalar();
                    taskBuilder.setArchiveTime(readLong());
                    break;
                }
                case "share_link": {
                    expectScalar();
                    taskBuilder.setShareLink(readString());
                    break;
                }
                case "status": {
                    expectScalar();
                    taskBuilder.setStatus(readLong());
                	break;
                }
                case "content": {
                    expectScalar();
                    taskBuilder.setContent(readString());
                    break;
                }
                case "image_list": {
                    advanceToStartArray();
                    taskBuilder.setImages(readImageList());
                    break;
                }
                case "file_list": {
                    advanceToStartArray();
                    taskBuilder.setFiles(readFileList());
                    break;
                }
                case "label_list": {
                    advanceToStartArray();
                    taskBuilder.setLabels(readLabelList());
                    break;
                }
                case "reminder_list": {
                    advanceToStartArray();
                    // reminder_list entries are read with readReminder, so {} entries are left out
                    // of the list.
                    taskBuilder.setReminders(readReminderList());
                    break;
                }
                // Comment entries are parsed by readComment into Post objects and stored on the
                // task as replies.
                case "comment_list":{
                    advanceToStartArray();
                    taskBuilder.setReplies(readCommentList());
                    break;
                }
                // archived must be a JSON true or false; the parser throws on any other token type
                // when readBoolean asks for a boolean.
                case "archived": {
                    expectScalar();
                    taskBuilder.setArchived(readBoolean());
                    break;
                }
                case "deadline": {
                    expectScalar();
                    taskBuilder.setDeadline(readLong());
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        return taskBuilder.build();
    }
    
    /**
     * Same array pattern as readGroupList, with readTask parsing each element and an empty array
     * giving the immutable empty list.
     */
    public List<Task> readTaskList() throws IOException {
        expectStartArray();
        List<Task> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Task task = readTask();
                if (task != null) list.add(task);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Reads a comment into a Post: content becomes the text and creator the author. A nested
     * parent object contributes only its comment_id and creator, stored as the parent id and
     * parent author.
     */
    public Post readComment() throws IOException {
        expectStartObject();
        PostBuilder builder = new PostBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "comment_id":
                {
                    expectScalar();
                    builder.setId(readLong());
                    break;
                }
                case "create_time":
                {
                    expectScalar();
                    builder.setCreateTime(readLong());
                    break;
                }
                case "content":
                {
                    expectScalar();
                    builder.setText(readString());
                    break;
                }
                case "image_list":
                {
                    advanceToStartArray();
                    builder.setImages(readImageList());
                    break;
                }
                case "file_list":
                {
                    advanceToStartArray();
                    builder.setFiles(readFileList());
                    break;
                }
                case "creator":
                {
                    advanceToStartObject();
                    builder.setAuthor(readUser());
                    break;
                }
                case "parent":
                {
                    // advanceToStartObject stops on the parent's START_OBJECT and
                    // expectStartObject then consumes it, so the inner loop starts on the parent's
                    // first field name just as a top-level reader would.
                    advanceToStartObject();
                    expectStartObject();
                    while (!isEndObject()) {
                        String name = currentFieldName();
                        switch (name) {
                            case "comment_id": {
                                expectScalar();
                                builder.setParentId(readLong());
                                break;
                            }
                            case "creator": {
                                advanceToStartObject();
                                builder.setParentAuthor(readUser());
                                break;
                            }
                            default:
                                skipValue();
                                break;
                        }
                    }
                    // Closes the parent object; the outer loop then resumes on the comment's next
                    // field or its END_OBJECT.
                    expectEndObject();
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        
        return builder.build();
    }
    
    /**
     * Array of comments, each parsed by readComment; [] yields the immutable empty list.
     */
    public List<Post> readCommentList() throws IOException {
        expectStartArray();
        List<Post> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Post comment = readComment();
                if (comment != null) list.add(comment);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Reads a user object into a Member; every field in this class that holds a single user
     * object, from owner and admins to sender, subscriber and actor, is parsed through here.
     */
    public Member readUser() throws IOException {
        expectStartObject();
        MemberBuilder userBuilder = new MemberBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "user_id":
                {
                    expectScalar();
                    userBuilder.setId(readLong());
                    break;
                }
                case "name":
                {
                    expectScalar();
                    userBuilder.setName(readString());
                    break;
                }
                case "remarks":
                {
                    expectScalar();
                    userBuilder.setRemarks(readString());
                	break;
                }
                case "avatar_url":
                {
                    expectScalar();
                    userBuilder.setAvatarUrl(readString());
                	break;
                }
                case "join_time":
                {
                    expectScalar();
                    userBuilder.setJoinTime(readLong());
                	break;
                }
                case "status":
                {
                    expectScalar();
                    userBuilder.setStatus(readLong());
                	break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        return userBuilder.build();
    }
    
    /**
     * Array of user objects; readGroup uses it for admin_list and readGroupAction for member_list.
     */
    public List<Member> readUserList() throws IOException {
        expectStartArray();
        List<Member> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Member member = readUser();
                if (member != null) list.add(member);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Reads an image object; note that refer_time is stored as the image's create time.
     */
    public Image readImage() throws IOException {
        expectStartObject();
        ItemBuilder imageBuilder = new ItemBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "image_id":{
                    expectScalar();
                    imageBuilder.setId(readLong());
                    break;
                }
                case "url":{
                    expectScalar();
                    imageBuilder.setUrl(readString());
                    break;
                }
                case "thumbnail_url":{
                    expectScalar();
                    imageBuilder.setThumbnailUrl(readString());
                    break;
                }
                case "hash":{
                    expectScalar();
                    imageBuilder.setHash(readString());
                    break;
                }
                case "size":{
                    expectScalar();
                    imageBuilder.setSize(readLong());
                    break;
                }
                case "refer_time":{
                    expectScalar();
                    imageBuilder.setCreateTime(readLong());
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        return imageBuilder.build();
    }
    
    /**
     * Array of images, each parsed by readImage; used by both tasks and comments.
     */
    public List<Image> readImageList() throws IOException {
        expectStartArray();
        List<Image> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Image image = readImage();
                if (image != null) list.add(image);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Reads a file object; refer_time becomes the file's timestamp here, whereas readImage stores
     * the same key as a create time.
     */
    public FileInfo readFile() throws IOException {
        expectStartObject();
        FileInfoBuilder fileBuilder = new FileInfoBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "file_id":{
                    expectScalar();
                    fileBuilder.setId(readLong());
                    break;
                }
                case "name":{
                    expectScalar();
                    fileBuilder.setName(readString());
                    break;
                }
                case "mime":{
                    expectScalar();
                    fileBuilder.setMime(readString());
                    break;
                }
                case "url":{
                    expectScalar();
                    fileBuilder.setUrl(readString());
                	break;
                }
                case "hash":{
                    expectScalar();
                    fileBuilder.setHash(readString());
                	break;
                }
                case "size":{
                    expectScalar();
                    fileBuilder.setSize(readLong());
                    break;
                }
                case "refer_time":{
                    expectScalar();
                    fileBuilder.setTimestamp(readLong());
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        return fileBuilder.build();
    }
    
    /**
     * Array of files, each parsed by readFile; used by both tasks and comments.
     */
    public List<FileInfo> readFileList() throws IOException {
        expectStartArray();
        List<FileInfo> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                FileInfo file = readFile();
                if (file != null) list.add(file);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * position, task_count and status are read with readInt, so a number outside the int range
     * makes the parser throw, while the long-valued fields elsewhere accept it.
     */
    public Category readCategory() throws IOException {
        expectStartObject();
        CategoryBuilder categoryBuilder = new CategoryBuilder();
        while (!isEndObject()) {
            String name = currentFieldName();
            switch (name) {
                case "category_id": {
                    expectScalar();
                    categoryBuilder.setId(readLong());
                    break;
                }
                case "name": {
                    expectScalar();
                    categoryBuilder.setName(readString());
                    break;
                }
                case "position": {
                    expectScalar();
                    categoryBuilder.setPosition(readInt());
                    break;
                }
                case "task_count": {
                    expectScalar();
                    categoryBuilder.setTaskCount(readInt());
                    break;
                }
                case "status": {
                    expectScalar();
                    categoryBuilder.setStatus(readInt());
                	break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        return categoryBuilder.build();
    }
    
    /**
     * Array of categories; readGroup uses it for category_list.
     */
    public List<Category> readCategoryList() throws IOException {
        expectStartArray();
        List<Category> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Category item = readCategory();
                if (item != null) list.add(item);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * The isEndObject test right after the START_OBJECT is what separates {} from a real reminder;
     * a non-empty object is read like any other and built.
     */
    public Reminder readReminder() throws IOException {
        Reminder reminder = null;
        expectStartObject();
        // An empty object yields null
        if (isEndObject()) {
            expectEndObject();
        } else {
            ReminderBuilder reminderBuilder = new ReminderBuilder();
            while (!isEndObject()) {
                String name = currentFieldName();
                switch (name) {
                    case "send_time":
                        expectScalar();
                        reminderBuilder.setSendTime(readLong());
                        break;
                    case "sender":
                        advanceToStartObject();
                        reminderBuilder.setSender(readUser());
                        break;
                    case "receiver":
                        advanceToStartObject();
                        reminderBuilder.setReceiver(readUser());
                        break;
                    default:
                        skipValue();
                        break;
                }
            }
            expectEndObject();
            reminder = reminderBuilder.build();
        }
        return reminder;
    }
    
    /**
     * Elements are objects parsed by readReminder; used by tasks and task actions alike.
     */
    public List<Reminder> readReminderList() throws IOException {
        expectStartArray();
        List<Reminder> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Reminder reminder = readReminder();
                // readReminder returns null for {}, and such entries are dropped here, so the list
                // can be shorter than the JSON array.
                if (reminder != null) list.add(reminder);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Like readReminder, {} yields null rather than a Subscription with no fields set, and
     * readSubscriptionList drops it.
     */
    public Subscription readSubscription() throws IOException {
        // Only an object with no keys at all stays null; one holding only unknown keys still goes
        // through build with nothing set.
        Subscription subscription = null;
        expectStartObject();
        if (isEndObject()) {
            expectEndObject();
        } else {
            SubscriptionBuilder builder = new SubscriptionBuilder();
            while (!isEndObject()) {
                String name = currentFieldName();
                switch (name) {
                    case "subscribe_time":
                    {
                        expectScalar();
                        builder.setSubscribeTime(readLong());
                        break;
                    }
                    case "subscriber":
                    {
                        advanceToStartObject();
                        builder.setSubscriber(readUser());
                        break;
                    }
                    default:
                        skipValue();
                        break;
                }
            }
            expectEndObject();
            subscription = builder.build();
        }
        return subscription;
    }
    
    /**
     * Array of subscription objects parsed by readSubscription, with {} entries dropped.
     */
    public List<Subscription> readSubscriptionList() throws IOException {
        expectStartArray();
        List<Subscription> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Subscription subscription = readSubscription();
                if (subscription != null) list.add(subscription);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Reads an array of wrapper objects that each pair a subscription with a task; {} entries come
     * back null from readTaskSubscription and are left out.
     */
    public List<SubscriptionWrapper> readTaskSubscriptionList() throws IOException {
        expectStartArray();
        List<SubscriptionWrapper> list;
        if (isEndArray()) {
            list = Collections.emptyList();
            expectEndArray();
        } else {
            list = new ArrayList<>();
            do {
                SubscriptionWrapper subscription = readTaskSubscription();
                if (subscription != null) list.add(subscription);
            } while (!isEndArray());
            expectEndArray();
        }
        
        return list;
    }
    
    /**
     * Builds a SubscriptionWrapper from a subscription object and a full task object, and returns
     * null for {}. If the nested subscription is itself {}, readSubscription returns null and that
     * null is what the builder receives.
     */
    public SubscriptionWrapper readTaskSubscription() throws IOException {
        SubscriptionWrapper subscription = null;
        expectStartObject();
        if (isEndObject()) {
            expectEndObject();
        } else {
            SubscriptionWrapperBuilder builder = new SubscriptionWrapperBuilder();
            while (!isEndObject()) {
                String name = currentFieldName();
                switch (name) {
                    case "subscription":
                    {
                        advanceToStartObject();
                        builder.setSubscription(readSubscription());
                        break;
                    }
                    case "task":
                    {
                        advanceToStartObject();
                        // The task goes through readTask, so a wrapper carries the whole task,
                        // including that task's own subscription list.
                        builder.setTask(readTask());
                        break;
                    }
                    default:
                        skipValue();
                        break;
                }
            }
            expectEndObject();
            subscription = builder.build();
        }
        return subscription;
    }
    
    /**
     * Reads a label object; color is kept as the raw string from the JSON.
     */
    public Label readLabel() throws IOException {
        expectStartObject();
        LabelBuilder labelBuilder = new LabelBuilder();
        while (!isEndObject()) {
            String name = currentFieldName();
            switch (name) {
                case "label_id": {
                    expectScalar();
                    labelBuilder.setId(readLong());
                    break;
                }
                case "name": {
                    expectScalar();
                    labelBuilder.setName(readString());
                    break;
                }
                case "color": {
                    expectScalar();
                    labelBuilder.setColor(readString());
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        
        return labelBuilder.build();
    }
    
    /**
     * Array of labels; shared by readGroup and readTask.
     */
    public List<Label> readLabelList() throws IOException {
        expectStartArray();
        List<Label> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Label label = readLabel();
                if (label != null) list.add(label);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Reads one group action: the type string, its time, the acting user, a single member object,
     * which is passed to setOwner, and a member_list.
     */
    public GroupAction readGroupAction() throws IOException {
        expectStartObject();
        GroupActionBuilder actionBuilder = new GroupActionBuilder();
        while (!isEndObject()) {
            String name = currentFieldName();
            switch (name) {
                case "action": {
                    expectScalar();
                    actionBuilder.setType(readString());
                    break;
                }
                case "action_time": {
                    expectScalar();
                    actionBuilder.setTime(readLong());
                    break;
                }
                case "member": {
                    advanceToStartObject();
                    actionBuilder.setOwner(readUser());
                    break;
                }
                case "member_list": {
                    advanceToStartArray();
                    actionBuilder.setMembers(readUserList());
                    break;
                }
                case "actor": {
                    advanceToStartObject();
                    actionBuilder.setActor(readUser());
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        return actionBuilder.build();
    }
    
    
    /**
     * Reads one task action; any of a comment, assignee, category, deadline, reminder list and
     * source or target group may appear, each parsed by its matching reader.
     */
    public TaskAction readTaskAction() throws IOException{
        expectStartObject();
        TaskActionBuilder actionBuilder = new TaskActionBuilder();
        while (!isEndObject()) {
            String name = currentFieldName();
            switch (name) {
                case "action": {
                    expectScalar();
                    actionBuilder.setType(readString());
                    break;
                }
                case "action_time": {
                    expectScalar();
                    actionBuilder.setTime(readLong());
                    break;
                }
                case "comment": {
                    advanceToStartObject();
                    actionBuilder.setComment(readComment());
                    break;
                }
                case "actor": {
                    advanceToStartObject();
                    actionBuilder.setActor(readUser());
                    break;
                }
                // assignee is the only object-valued key in this class that accepts a JSON null:
                // consumeNull eats the null and the builder gets no assignee.
                case "assignee": {
                    // consumeNull has already advanced onto the object's start
                    if (!consumeNull()) {
                        actionBuilder.setAssignee(readUser());
                    }
                    break;
                }
                case "category": {
                    advanceToStartObject();
                    actionBuilder.setCategory(readCategory());
                    break;
                }
                case "deadline": {
                    expectScalar();
                    actionBuilder.setDeadline(readLong());
                    break;
                }
                case "reminder_list": {
                    advanceToStartArray();
                    actionBuilder.setReminders(readReminderList());
                    break;
                }
                // Both groups are full objects parsed by readGroup, so a task action can nest
                // whole groups with their categories, labels and admins.
                case "source_group": {
                    advanceToStartObject();
                    actionBuilder.setSource(readGroup());
                    break;
                }
                case "target_group": {
                    advanceToStartObject();
                    actionBuilder.setTarget(readGroup());
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        return actionBuilder.build();
    }
    
    /**
     * Array of task actions, each parsed by readTaskAction.
     */
    public List<TaskAction> readTaskActionList() throws IOException {
        expectStartArray();
        List<TaskAction> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                TaskAction taskAction = readTaskAction();
                if (taskAction != null) list.add(taskAction);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Reads an account object; every recognised key except user_id is read as a string.
     */
    public Account readAccount() throws IOException {
        expectStartObject();
        AccountBuilder accountBuilder = new AccountBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "account": {
                    expectScalar();
                    accountBuilder.setAccount(readString());
                    break;
                }
                case "user_id": {
                    expectScalar();
                    accountBuilder.setUserId(readLong());
                    break;
                }
                case "name": {
                    expectScalar();
                    accountBuilder.setName(readString());
                    break;
                }
                case "wx_id": {
                    expectScalar();
                    accountBuilder.setWxId(readString());
                    break;
                }
                case "wx_name": {
                    expectScalar();
                    accountBuilder.setWxName(readString());
                    break;
                }
                case "avatar_url": {
                    expectScalar();
                    accountBuilder.setAvatarUrl(readString());
                    break;
                }
                case "device_id": {
                    expectScalar();
                    accountBuilder.setDeviceId(readString());
                    break;
                }
                case "device_name": {
                    expectScalar();
                    accountBuilder.setDeviceName(readString());
                    break;
                }
                case "os_ver": {
                    expectScalar();
                    accountBuilder.setOsVer(readString());
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        
        return accountBuilder.build();
    }
    
    /**
     * The ItemFactory collects the type string and whichever payload objects appear, and create()
     * builds the BoardItem only after the whole object is consumed, so type may come before or
     * after its payload.
     */
    public BoardItem readActivity() throws IOException {
        expectStartObject();
        ItemFactory itemFactory = new ItemFactory();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "type": {
                    expectScalar();
                    itemFactory.setType(readString());
                    break;
                }
                case "task_action": {
                    advanceToStartObject();
                    itemFactory.setTaskData(readTaskAction());
                    break;
                }
                case "task": {
                    advanceToStartObject();
                    itemFactory.setTaskInfo(readTask());
                    break;
                }
                case "group": {
                    advanceToStartObject();
                    itemFactory.setGroupInfo(readGroup());
                    break;
                }
                case "group_action": {
                    advanceToStartObject();
                    itemFactory.setGroupData(readGroupAction());
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        return itemFactory.create();
    }
    
    /**
     * Array of activities; a null from readActivity is not added to the list.
     */
    public List<BoardItem> readActivityList() throws IOException {
        expectStartArray();
        List<BoardItem> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                BoardItem activity = readActivity();
                if (activity != null) list.add(activity);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Same keys as readActivity plus message_id, but the pieces go to a RecordBuilder that yields
     * a BaseRecord.
     */
    public BaseRecord readMessage() throws IOException {
        expectStartObject();
        RecordBuilder messageBuilder = new RecordBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "type": {
                    expectScalar();
                    messageBuilder.setType(readString());
                    break;
                }
                case "message_id": {
                    expectScalar();
                    messageBuilder.setId(readLong());
                    break;
                }
                case "task_action": {
                    advanceToStartObject();
                    messageBuilder.setTaskData(readTaskAction());
                    break;
                }
                case "task": {
                    advanceToStartObject();
                    messageBuilder.setTaskInfo(readTask());
                    break;
                }
                case "group": {
                    advanceToStartObject();
                    messageBuilder.setGroupInfo(readGroup());
                    break;
                }
                case "group_action": {
                    advanceToStartObject();
                    messageBuilder.setGroupData(readGroupAction());
                    break;
                }
                default:
                    skipValue();
                    break;
            }
        }
        expectEndObject();
        
        return messageBuilder.build();
    }
    
    /**
     * Array of messages, each parsed by readMessage.
     */
    public List<BaseRecord> readMessageList() throws IOException {
        expectStartArray();
        List<BaseRecord> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                BaseRecord message = readMessage();
                if (message != null) list.add(message);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Elements are read straight from the current token, because inside an array there is no field
     * name to step past; each readString advances to the next element or to END_ARRAY.
     */
    public List<String> readStringList() throws IOException {
        expectStartArray();
        List<String> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                String id = readString();
                list.add(id);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Precondition: the parser sits on a numeric value token, where expectScalar or the array loop
     * puts it. The value is read before nextToken moves past it. A string such as "42" is not
     * converted, and getLongValue throws.
     */
    public long readLong() throws IOException {
        long ret = parser.getLongValue();
        parser.nextToken();
        return ret;
    }
    
    /**
     * Example: for [3,7] the loop reads 3, readLong steps to 7, reads it, steps onto END_ARRAY,
     * and the loop ends with the list [3, 7].
     */
    public List<Long> readLongList() throws IOException {
        expectStartArray();
        List<Long> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                long id = readLong();
                list.add(id);
            } while (!isEndArray());
            expectEndArray();
        }
        return list;
    }
    
    /**
     * Same contract as readLong, but getIntValue makes the parser throw for an integer that does
     * not fit in an int.
     */
    public int readInt() throws IOException {
        int ret = parser.getIntValue();
        parser.nextToken();
        return ret;
    }

    /**
     * getText returns the current token's text, so a number token is accepted too, and 12 comes
     * back as "12".
     */
    public String readString() throws IOException {
        String ret = parser.getText();
        parser.nextToken();
        return ret;
    }
    
    /**
     * Takes true or false from the current token and advances; any other token makes
     * getBooleanValue throw.
     */
    public boolean readBoolean() throws IOException {
        boolean ret = parser.getBooleanValue();
        parser.nextToken();
        return ret;
    }
    
    /**
     * The expect checks test the current token and then consume it; they are used where an earlier
     * step already stopped on that token.
     */
    public void expectStartObject() throws IOException {
        if (parser.currentToken() != JsonToken.START_OBJECT) {
            // The exception carries the parser's current location, so the failure points at the
            // offending token in the payload.
            throw new JsonParseException("Current token (" + parser.currentToken() + ")"
                    + " not START_OBJECT.", parser.currentLocation());
        }
        parser.nextToken();
    }

    /**
     * Used at the end of every object reader; after it the parser is on whatever follows the
     * object.
     */
    public void expectEndObject() throws IOException {
        if (parser.currentToken() != JsonToken.END_OBJECT) {
            throw new JsonParseException("Current token (" + parser.currentToken() + ")"
                    + " not END_OBJECT.", parser.currentLocation());
        }
        parser.nextToken();
    }

    /**
     * Consumes START_ARRAY, leaving the parser on the first element or on END_ARRAY for an empty
     * array.
     */
    public void expectStartArray() throws IOException {
        if (parser.currentToken() != JsonToken.START_ARRAY) {
            throw new JsonParseException("Current token (" + parser.currentToken() + ")"
                    + " not START_ARRAY.", parser.currentLocation());
        }
        parser.nextToken();
    }

    /**
     * Used at the end of every list reader; after it the parser is on whatever follows the array.
     */
    public void expectEndArray() throws IOException {
        if (parser.currentToken() != JsonToken.END_ARRAY) {
            throw new JsonParseException("Current token (" + parser.currentToken() + ")"
                    + " not END_ARRAY.", parser.currentLocation());
        }
        parser.nextToken();
    }
    
    // Skips the value of the current field, stopping at the next field name or the end of the object
    public void skipValue() throws IOException {
        // Called while on a FIELD_NAME, so this first step lands on the value. Example: in
        // {"a":[1,2],"b":3} the step lands on START_ARRAY, skipChildren jumps to END_ARRAY, the
        // next step lands on "b", and the loop stops.
        parser.nextToken();
        while (!isEndObject() && !isFieldName()) {
            // skipChildren jumps to the matching END_OBJECT or END_ARRAY, so keys inside a skipped
            // value are never taken for the outer object's next field.
            if (parser.currentToken().isStructStart()) parser.skipChildren();
            parser.nextToken();
        }
    }

    /**
     * A new parser has no current token, so this check can only pass before the first nextToken,
     * which is why fromBytes calls it right after creating the parser.
     */
    public void expectNull() throws IOException {
        if (parser.currentToken() != null) {
            throw new JsonParseException("Current token (" + parser.currentToken() + ")"
                    + " not null.", parser.currentLocation());
        }
        parser.nextToken();
    }

    /**
     * Unlike the expect checks, this steps first, off the FIELD_NAME onto the value, and does not
     * consume the value, leaving it for readLong, readString and the other value readers. An
     * object or array value throws.
     */
    public void expectScalar() throws IOException {
        if (!parser.nextToken().isScalarValue()) {
            throw new JsonParseException("Current token (" + parser.currentToken() + ")"
                    + " not SCALAR_VALUE.", parser.currentLocation());
        }
    }

    /**
     * Steps off the field name and checks for START_OBJECT without consuming it, so the object
     * reader's own expectStartObject sees it; a null or scalar value throws here.
     */
    public void advanceToStartObject() throws IOException {
        if (parser.nextToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Current token (" + parser.currentToken() + ")"
                    + " not START_OBJECT.", parser.currentLocation());
        }
    }

    /**
     * Same as advanceToStartObject but for arrays; the list reader's expectStartArray then
     * consumes the START_ARRAY.
     */
    public void advanceToStartArray() throws IOException {
        if (parser.nextToken() != JsonToken.START_ARRAY) {
            throw new JsonParseException("Current token (" + parser.currentToken() + ")"
                    + " not START_ARRAY.", parser.currentLocation());
        }
    }

    /**
     * These tests never move the parser, so the loops can call them as often as needed.
     */
    public boolean isEndObject() {
        return parser.currentToken() == JsonToken.END_OBJECT;
    }

    public boolean isEndArray() {
        return parser.currentToken() == JsonToken.END_ARRAY;
    }

    public boolean isFieldName() {
        return parser.currentToken() == JsonToken.FIELD_NAME;
    }

    /**
     * Takes the name from the parsing context; the object loops call it while on a FIELD_NAME,
     * where the context holds that field's name.
     */
    public String currentFieldName() {
        return parser.getParsingContext().getCurrentName();
    }
    
    // Advances to the field's value; a null value is consumed and reported as true
    public boolean consumeNull() throws IOException {
        boolean success = false;
        // On a non-null value the parser is left on that value unconsumed, so the caller can read
        // it next, as readTaskAction does with readUser.
        if (parser.nextToken() == JsonToken.VALUE_NULL) {
            parser.nextToken();
            success = true;
        }
        return success;
    }
    
    /**
     * Releases the parser once reading is done; an IOException from close is printed and not
     * rethrown, so callers cannot tell that closing failed.
     */
    public void closeParser()
    {
    	try {
    		parser.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
    }
    

}
