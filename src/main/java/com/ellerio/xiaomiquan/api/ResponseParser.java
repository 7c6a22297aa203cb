/*
 * Walks a JSON response one token at a time with a Jackson streaming parser and builds model
 * objects from it: groups, tasks as Post, comments as Note, members, images, files, categories,
 * reminders, subscriptions and labels. parse wraps the bytes and steps onto the first token, and
 * the caller then calls the top-level method that matches the document, such as parseGroup or
 * parseTaskList. Object and list methods nest by calling each other. Each one needs the cursor on
 * its opening token and leaves it just past the matching closing token, and scalar readers read
 * the current token and then advance. Unknown keys are skipped. A token of the wrong kind throws
 * JsonParseException.
 */
package com.ellerio.xiaomiquan.api;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ellerio.xiaomiquan.model.Attachment;
import com.ellerio.xiaomiquan.model.AttachmentBuilder;
import com.ellerio.xiaomiquan.model.Category;
import com.ellerio.xiaomiquan.model.CategoryBuilder;
import com.ellerio.xiaomiquan.model.Group;
import com.ellerio.xiaomiquan.model.GroupMember;
import com.ellerio.xiaomiquan.model.ImageInfo;
import com.ellerio.xiaomiquan.model.Label;
import com.ellerio.xiaomiquan.model.LabelBuilder;
import com.ellerio.xiaomiquan.model.MemberBuilder;
import com.ellerio.xiaomiquan.model.Note;
import com.ellerio.xiaomiquan.model.NoteBuilder;
import com.ellerio.xiaomiquan.model.Post;
import com.ellerio.xiaomiquan.model.PostBuilder;
import com.ellerio.xiaomiquan.model.RecordBuilder;
import com.ellerio.xiaomiquan.model.Reminder;
import com.ellerio.xiaomiquan.model.ReminderBuilder;
import com.ellerio.xiaomiquan.model.Subscription;
import com.ellerio.xiaomiquan.model.SubscriptionBuilder;
import com.ellerio.xiaomiquan.model.TopicBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All methods share one cursor, the current token of the parser field. Inside an object loop, each
 * pass starts on a FIELD_NAME. Every switch branch must leave the cursor on the next FIELD_NAME or
 * on END_OBJECT, otherwise the next pass reads the wrong name or the loop never stops.
 */
public class ResponseParser {
    /**
     * One JsonFactory is shared by every instance. Each parse call only asks it for a new parser
     * over its own bytes.
     */
    private static JsonFactory f = new JsonFactory();
    private JsonParser parser;

    private ResponseParser(JsonParser parser) {
        this.parser = parser;
    }

    /**
     * Returns a reader placed on the document's first token, for example START_OBJECT for "{...}",
     * so a top-level parse method can be called straight away. For empty input the first token
     * stays null, and the first expect call then throws JsonParseException.
     */
    public static ResponseParser parse(byte[] data) throws IOException {
        ResponseParser result = new ResponseParser(f.createParser(data));
        // a fresh parser has no current token yet; move to the first one
        result.expectNull();
        return result;
    }

    /**
     * Builds a Group through TopicBuilder. Scalar keys are copied, owner is read with parseUser
     * and the three lists use their own list parsers. Keys that are absent leave the builder
     * untouched, and keys not listed here are skipped.
     */
    public Group parseGroup() throws IOException {
        expectStartObject();

        TopicBuilder builder = new TopicBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "group_id":
                    // nextScalar moves from the field name onto its value, because readLong and
                    // the other readers read the current token. Without that step they would read
                    // the FIELD_NAME token. After reading, the cursor sits on the next field name
                    // or on END_OBJECT.
                    nextScalar();
                    builder.groupId(readLong());
                    break;
                case "name":
                    nextScalar();
                    builder.name(readString());
                    break;
                case "owner":
                    // nextStartObject steps onto the nested START_OBJECT that parseUser requires.
                    // parseUser then consumes everything up to its END_OBJECT and stops on the
                    // group's next field name.
                    nextStartObject();
                    builder.owner(parseUser());
                    break;
                case "create_time":
                    nextScalar();
                    builder.createTime(readLong());
                    break;
                case "update_time":
                    nextScalar();
                    builder.updateTime(readLong());
                    break;
                case "join_time":
                    nextScalar();
                    builder.joinTime(readLong());
                    break;
                case "stick_time":
                    nextScalar();
                    builder.stickTime(readLong());
                    break;
                case "invite_url":
                    nextScalar();
                    builder.inviteUrl(readString());
                    break;
                case "icon_url":
                    nextScalar();
                    builder.iconUrl(readString());
                    break;
                case "background_url":
                    nextScalar();
                    builder.backgroundUrl(readString());
                    break;
                case "status":
                    nextScalar();
                    builder.status(readLong());
                    break;
                case "archived_task_count":
                    nextScalar();
                    builder.archivedTaskCount(readLong());
                    break;
                case "label_list":
                    // The array must start right here, otherwise nextStartArray throws.
                    // parseLabelList consumes the array through its END_ARRAY.
                    nextStartArray();
                    builder.labelList(parseLabelList());
                    break;
                case "category_list":
                    nextStartArray();
                    builder.categoryList(parseCategoryList());
                    break;
                case "admin_list":
                    nextStartArray();
                    builder.adminList(parseUserList());
                    break;
                default:
                    // Skips the value whatever its shape, scalar, object or array, and leaves the
                    // cursor on the next field name or on END_OBJECT.
                    skipValue();
                    break;
            }
        }

        // The loop ended on END_OBJECT. Stepping past it hands the caller the token that follows
        // this object, such as the next array element or the parent's next field.
        expectEndObject();

        return builder.build();
    }

    /**
     * Builds a Post through PostBuilder. Besides scalars it reads four nested members, six lists
     * and the comment list. "reminder_list" is read with parseTransferRecordList, so empty
     * reminder objects in it are dropped.
     */
    public Post parseTask() throws IOException {
        expectStartObject();

        PostBuilder builder = new PostBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "topic_id":
                    nextScalar();
                    builder.topicId(readLong());
                    break;
                case "group_id":
                    nextScalar();
                    builder.groupId(readLong());
                    break;
                case "create_time":
                    nextScalar();
                    builder.createTime(readLong());
                    break;
                case "update_time":
                    nextScalar();
                    builder.updateTime(readLong());
                    break;
                case "categorize_time":
                    nextScalar();
                    builder.categorizeTime(readLong());
                    break;
                case "archive_time":
                    nextScalar();
                    builder.archiveTime(readLong());
                    break;
                case "deadline":
                    nextScalar();
                    builder.deadline(readLong());
                    break;
                case "archived":
                    nextScalar();
                    // Jackson's getBooleanValue accepts only JSON true or false. A value such as
                    // 0, 1 or "true" makes it throw.
                    builder.archived(readBoolean());
                    break;
                case "share_link":
                    nextScalar();
                    builder.shareLink(readString());
                    break;
                case "status":
                    nextScalar();
                    builder.status(readLong());
                    break;
                case "creator":
                    nextStartObject();
                    builder.creator(parseUser());
                    break;
                case "category":
                    nextStartObject();
                    builder.category(parseCategory());
                    break;
                case "assignor":
                    nextStartObject();
                    builder.assignor(parseUser());
                    break;
                case "assignee":
                    nextStartObject();
                    builder.assignee(parseUser());
                    break;
                case "content":
                    nextScalar();
                    builder.content(readString());
                    break;
                case "image_list":
                    nextStartArray();
                    builder.imageList(parseImageList());
                    break;
                case "file_list":
                    nextStartArray();
                    builder.fileList(parseFileList());
                    break;
                case "reminder_list":
                    nextStartArray();
                    builder.reminderList(parseTransferRecordList());
                    break;
                case "subscription_list":
                    nextStartArray();
                    builder.subscriptionList(parseSubscriptionList());
                    break;
                case "label_list":
                    nextStartArray();
                    builder.labelList(parseLabelList());
                    break;
                case "comment_list":
                    nextStartArray();
                    builder.commentList(parseCommentList());
                    break;
                default:
                    skipValue();
                    break;
            }
        }

        expectEndObject();
        return builder.build();
    }

    /**
     * An empty array "[]" returns the immutable Collections.emptyList(), which callers cannot add
     * to. Otherwise a new ArrayList is returned. The do-while runs at least once because the first
     * check already found an element. Each parseTask leaves the cursor on the next element's
     * START_OBJECT or on END_ARRAY, so "[{...},{...}]" takes two passes.
     */
    public List<Post> parseTaskList() throws IOException {
        expectStartArray();

        List<Post> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Post task1 = parseTask();
                if (task1 != null) {
                    list.add(task1);
                }
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    /**
     * Builds a Note through NoteBuilder from the comment's own fields and an optional parent
     * object.
     */
    public Note parseComment() throws IOException {
        expectStartObject();

        NoteBuilder builder = new NoteBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "comment_id":
                    nextScalar();
                    builder.commentId(readLong());
                    break;
                case "content":
                    nextScalar();
                    builder.content(readString());
                    break;
                case "create_time":
                    nextScalar();
                    builder.createTime(readLong());
                    break;
                case "image_list":
                    nextStartArray();
                    builder.imageList(parseImageList());
                    break;
                case "file_list":
                    nextStartArray();
                    builder.fileList(parseFileList());
                    break;
                case "creator":
                    nextStartObject();
                    builder.creator(parseUser());
                    break;
                // The parent object is not kept as an object of its own. Its comment_id and
                // creator are copied onto this note as parentCommentId and parentCreator, and its
                // other keys are skipped. The inner loop stops on the parent's END_OBJECT, which
                // expectEndObject steps past before the outer loop resumes with the comment's next
                // field.
                case "parent":
                    nextStartObject();
                    while (!isEndObject()) {
                        switch (currentFieldName()) {
                            case "comment_id":
                                nextScalar();
                                builder.parentCommentId(readLong());
                                break;
                            case "creator":
                                nextStartObject();
                                builder.parentCreator(parseUser());
                                break;
                            default:
                                skipValue();
                                break;
                        }
                    }
                    expectEndObject();
                    break;
                default:
                    skipValue();
                    break;
            }
        }

        expectEndObject();
        return builder.build();
    }

    /**
     * Follows the same empty-array and do-while pattern as parseTaskList, with parseComment
     * reading each element.
     */
    public List<Note> parseCommentList() throws IOException {
        expectStartArray();

        List<Note> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Note comment1 = parseComment();
                if (comment1 != null) {
                    list.add(comment1);
                }
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    /**
     * Builds a GroupMember through MemberBuilder. Every person-valued field in this class comes
     * through here: owner, creator, assignor, assignee, sender, receiver, subscriber and parent
     * creator. It is also used by parseUserList.
     */
    public GroupMember parseUser() throws IOException {
        expectStartObject();

        MemberBuilder memberBuilder = new MemberBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "user_id":
                    nextScalar();
                    memberBuilder.userId(readLong());
                    break;
                case "name":
                    nextScalar();
                    memberBuilder.name(readString());
                    break;
                case "remarks":
                    nextScalar();
                    memberBuilder.remarks(readString());
                    break;
                case "avatar_url":
                    nextScalar();
                    memberBuilder.avatarUrl(readString());
                    break;
                case "join_time":
                    nextScalar();
                    memberBuilder.joinTime(readLong());
                    break;
                case "status":
                    nextScalar();
                    memberBuilder.status(readLong());
                    break;
                default:
                    skipValue();
                    break;
            }
        }

        expectEndObject();
        return memberBuilder.build();
    }

    public List<GroupMember> parseUserList() throws IOException {
        expectStartArray();

        List<GroupMember> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();

            do {
                GroupMember user1 = parseUser();
                if (user1 != null) {
                    list.add(user1);
                }
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    /**
     * Builds an ImageInfo through RecordBuilder. size and refer_time are read as long values and
     * the other fields as strings.
     */
    public ImageInfo parseImage() throws IOException {
        expectStartObject();

        RecordBuilder builder = new RecordBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "image_id":
                    nextScalar();
                    builder.imageId(readLong());
                    break;
                case "thumbnail_url":
                    nextScalar();
                    builder.thumbnailUrl(readString());
                    break;
                case "url":
                    nextScalar();
                    builder.url(readString());
                    break;
                case "hash":
                    nextScalar();
                    builder.hash(readString());
                    break;
                case "size":
                    nextScalar();
                    builder.size(readLong());
                    break;
                case "refer_time":
                    nextScalar();
                    builder.referTime(readLong());
                    break;
                default:
                    skipValue();
                    break;
            }
        }

        expectEndObject();
        return builder.build();
    }

    public List<ImageInfo> parseImageList() throws IOException {
        expectStartArray();

        List<ImageInfo> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();

            do {
                ImageInfo image1 = parseImage();
                if (image1 != null) {
                    list.add(image1);
                }
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    /**
     * Builds an Attachment through AttachmentBuilder. The keys match the image reader except for
     * file_id, name and mime, and a JSON null for any string field becomes Java null.
     */
    public Attachment parseFile() throws IOException {
        expectStartObject();

        AttachmentBuilder builder = new AttachmentBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "file_id":
                    nextScalar();
                    builder.fileId(readLong());
                    break;
                case "name":
                    nextScalar();
                    builder.name(readString());
                    break;
                case "mime":
                    nextScalar();
                    builder.mime(readString());
                    break;
                case "url":
                    nextScalar();
                    builder.url(readString());
                    break;
                case "hash":
                    nextScalar();
                    builder.hash(readString());
                    break;
                case "size":
                    nextScalar();
                    builder.size(readLong());
                    break;
                case "refer_time":
                    nextScalar();
                    builder.referTime(readLong());
                    break;
                default:
                    skipValue();
                    break;
            }
        }

        expectEndObject();
        return builder.build();
    }

    public List<Attachment> parseFileList() throws IOException {
        expectStartArray();

        List<Attachment> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();

            do {
                Attachment file1 = parseFile();
                if (file1 != null) {
                    list.add(file1);
                }
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    /**
     * Unlike the other readers, position, task_count and status are read with readInt. A number
     * outside int range, for example 3000000000, therefore makes Jackson throw instead of being
     * stored.
     */
    public Category parseCategory() throws IOException {
        expectStartObject();

        CategoryBuilder builder = new CategoryBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "category_id":
                    nextScalar();
                    builder.categoryId(readLong());
                    break;
                case "name":
                    nextScalar();
                    builder.name(readString());
                    break;
                case "position":
                    nextScalar();
                    builder.position(readInt());
                    break;
                case "task_count":
                    nextScalar();
                    builder.taskCount(readInt());
                    break;
                case "status":
                    nextScalar();
                    builder.status(readInt());
                    break;
                default:
                    skipValue();
                    break;
            }
        }

        expectEndObject();
        return builder.build();
    }

    public List<Category> parseCategoryList() throws IOException {
        expectStartArray();

        List<Category> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Category categoryItem1 = parseCategory();
                if (categoryItem1 != null) {
                    list.add(categoryItem1);
                }
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    // an empty object yields null
    public Reminder parseTransferRecord() throws IOException {
        expectStartObject();

        // For "{}", expectStartObject has already moved onto END_OBJECT. It is stepped past before
        // null is returned, so the calling list loop continues at the next element.
        if (isEndObject()) {
            expectEndObject();
            return null;
        } else {
            ReminderBuilder builder = new ReminderBuilder();
            while (!isEndObject()) {
                switch (currentFieldName()) {
                    case "sender":
                        nextStartObject();
                        builder.sender(parseUser());
                        break;
                    case "receiver":
                        nextStartObject();
                        builder.receiver(parseUser());
                        break;
                    case "send_time":
                        nextScalar();
                        builder.sendTime(readLong());
                        break;
                    default:
                        skipValue();
                        break;
                }
            }

            expectEndObject();
            return builder.build();
        }
    }

    /**
     * Only elements that come back non-null are added. For example, [{}, {"send_time":5}] yields a
     * list with one reminder, and [{}] yields an empty ArrayList, not Collections.emptyList().
     */
    public List<Reminder> parseTransferRecordList() throws IOException {
        expectStartArray();

        List<Reminder> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Reminder reminderItem1 = parseTransferRecord();
                if (reminderItem1 != null) {
                    list.add(reminderItem1);
                }
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    // an empty object yields null
    public Subscription parseSubscription() throws IOException {
        expectStartObject();

        // Handles an empty object the same way as parseTransferRecord: it consumes the closing
        // brace and returns null.
        if (isEndObject()) {
            expectEndObject();
            return null;
        } else {
            SubscriptionBuilder builder = new SubscriptionBuilder();
            while (!isEndObject()) {
                String fieldName = currentFieldName();
                switch (fieldName) {
                    case "subscriber":
                        nextStartObject();
                        builder.subscriber(parseUser());
                        break;
                    case "subscribe_time":
                        nextScalar();
                        builder.subscribeTime(readLong());
                        break;
                    default:
                        skipValue();
                        break;
                }
            }

            expectEndObject();
            return builder.build();
        }
    }

    /**
     * Drops null results the same way as parseTransferRecordList, so empty subscription objects do
     * not appear in the returned list.
     */
    public List<Subscription> parseSubscriptionList() throws IOException {
        expectStartArray();

        List<Subscription> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Subscription subscriptionItem1 = parseSubscription();
                if (subscriptionItem1 != null) {
                    list.add(subscriptionItem1);
                }
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    /**
     * Builds a Label through LabelBuilder. color is kept as the string the server sent.
     */
    public Label parseLabel() throws IOException {
        expectStartObject();

        LabelBuilder builder = new LabelBuilder();
        while (!isEndObject()) {
            switch (currentFieldName()) {
                case "label_id":
                    nextScalar();
                    builder.labelId(readLong());
                    break;
                case "name":
                    nextScalar();
                    builder.name(readString());
                    break;
                case "color":
                    nextScalar();
                    builder.color(readString());
                    break;
                default:
                    skipValue();
                    break;
            }
        }

        expectEndObject();
        return builder.build();
    }

    public List<Label> parseLabelList() throws IOException {
        expectStartArray();

        List<Label> list;
        if (isEndArray()) {
            expectEndArray();
            list = Collections.emptyList();
        } else {
            list = new ArrayList<>();
            do {
                Label labelItem1 = parseLabel();
                if (labelItem1 != null) {
                    list.add(labelItem1);
                }
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    /**
     * Reads the current token as a long and then advances one token. Jackson throws when the token
     * is not numeric, so a JSON null or a quoted number fails here, while readString accepts both.
     */
    public long readLong() throws IOException {
        long val = parser.getLongValue();
        parser.nextToken();
        return val;
    }

    /**
     * Elements are read with readLong directly, with no nextScalar, because inside an array no
     * field names come between values. Trace for [3,5]: after expectStartArray the cursor is on 3;
     * readLong returns 3 and moves to 5; readLong returns 5 and moves to END_ARRAY; the loop stops
     * and END_ARRAY is consumed.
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
                long item = readLong();
                list.add(item);
            } while (!isEndArray());

            expectEndArray();
        }

        return list;
    }

    /**
     * getIntValue reports numbers that do not fit in an int as an error and does not truncate
     * them.
     */
    public int readInt() throws IOException {
        int val = parser.getIntValue();
        parser.nextToken();
        return val;
    }

    /**
     * A JSON null becomes Java null. Any other scalar is returned as its text, for example 42
     * becomes "42" and true becomes "true".
     */
    public String readString() throws IOException {
        String val = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
        parser.nextToken();
        return val;
    }

    public boolean readBoolean() throws IOException {
        boolean val = parser.getBooleanValue();
        parser.nextToken();
        return val;
    }

    /**
     * Checks the token and then advances. Advancing puts the cursor on the first FIELD_NAME, or on
     * END_OBJECT for "{}", which is the state the object loops test at their start.
     */
    public void expectStartObject() throws IOException {
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Current token (" + parser.getCurrentToken() + ") not START_OBJECT.", parser.getCurrentLocation());
        }

        parser.nextToken();
    }

    public void expectEndObject() throws IOException {
        if (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            throw new JsonParseException("Current token (" + parser.getCurrentToken() + ") not END_OBJECT.", parser.getCurrentLocation());
        }

        parser.nextToken();
    }

    /**
     * Advancing puts the cursor on the first element, or on END_ARRAY for "[]", which is the state
     * the list methods test with isEndArray.
     */
    public void expectStartArray() throws IOException {
        if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new JsonParseException("Current token (" + parser.getCurrentToken() + ") not START_ARRAY.", parser.getCurrentLocation());
        }

        parser.nextToken();
    }

    public void expectEndArray() throws IOException {
        if (parser.getCurrentToken() != JsonToken.END_ARRAY) {
            throw new JsonParseException("Current token (" + parser.getCurrentToken() + ") not END_ARRAY.", parser.getCurrentLocation());
        }

        parser.nextToken();
    }

    // skips the value of the current field, stopping at the next field name or the end of the object
    public void skipValue() throws IOException {
        // The cursor starts on the FIELD_NAME, so this first step lands on the value being
        // skipped.
        parser.nextToken();
        while (!isEndObject() && !isFieldName()) {
            JsonToken token = parser.getCurrentToken();
            // skipChildren jumps to the matching closing token, so keys inside nested objects
            // never reach the loop's FIELD_NAME test. Trace for {"x":[1,{"y":2}],"z":3} starting
            // at "x": the first step lands on START_ARRAY; skipChildren jumps to its END_ARRAY;
            // nextToken reaches FIELD_NAME "z" and the loop stops.
            if (token.isStructStart()) {
                parser.skipChildren();
            }

            parser.nextToken();
        }
    }

    /**
     * Passes only while no token is current, which is the state of a new parser in parse. The step
     * after the check loads the document's first token.
     */
    public void expectNull() throws IOException {
        if (parser.getCurrentToken() != null) {
            throw new JsonParseException("Current token (" + parser.getCurrentToken() + ") not null.", parser.getCurrentLocation());
        }

        parser.nextToken();
    }

    /**
     * Unlike the expect methods, it advances first and then checks. Scalars include strings,
     * numbers, booleans and null, so a JSON null passes here and how it is treated is left to the
     * read method that follows.
     */
    public void nextScalar() throws IOException {
        JsonToken token = parser.nextToken();
        if (!token.isScalarValue()) {
            throw new JsonParseException("Current token (" + parser.getCurrentToken() + ") not SCALAR_VALUE.", parser.getCurrentLocation());
        }
    }

    /**
     * Leaves the cursor on START_OBJECT without consuming it, because the parse method called next
     * checks and consumes that token itself.
     */
    public void nextStartObject() throws IOException {
        JsonToken token = parser.nextToken();
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException("Current token (" + parser.getCurrentToken() + ") not START_OBJECT.", parser.getCurrentLocation());
        }
    }

    /**
     * Leaves the cursor on START_ARRAY, so the list parser called next can check and consume it.
     */
    public void nextStartArray() throws IOException {
        JsonToken token = parser.nextToken();
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException("Current token (" + parser.getCurrentToken() + ") not START_ARRAY.", parser.getCurrentLocation());
        }
    }

    public boolean isEndObject() {
        return parser.getCurrentToken() == JsonToken.END_OBJECT;
    }

    public boolean isEndArray() {
        return parser.getCurrentToken() == JsonToken.END_ARRAY;
    }

    public boolean isFieldName() {
        return parser.getCurrentToken() == JsonToken.FIELD_NAME;
    }

    /**
     * getCurrentName gives the key while the cursor is on a FIELD_NAME. The object loops call it
     * only at the start of a pass, where the previous branch has left a FIELD_NAME.
     */
    public String currentFieldName() {
        return parser.getCurrentName();
    }

    /**
     * An IOException from closing is printed and not passed on. No method in this class calls
     * close.
     */
    public void close() {
        try {
            parser.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
