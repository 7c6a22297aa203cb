/*
 * Fetches the session's settings through the mi_get_settings action and turns the response object
 * into one Settings instance. parseConfigure walks the top-level keys and hands each nested
 * section to a private helper. All helpers write into the same Settings, which is created on the
 * response and passed down. The group helper recurses further into its admin, label, category and
 * template sections. Every object helper follows one pattern: require the opening brace, loop over
 * field names until the closing brace, skip unknown keys, then require the closing brace. Each
 * case advances the reader onto its value before calling a helper, because the helpers begin by
 * requiring that start token.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import com.ellerio.xiaokanban.model.NamedStringList;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.io.IOException;
import java.util.List;

public class GetConfigureRequest extends BaseRequest {
    /**
     * Builds the action URL from mi_get_settings and the current sessionId; the listener receives
     * the parsed ConfigureResponse.
     */
    GetConfigureRequest(ResponseListener listener) {
        super(1,
                buildSessionActionUrl("mi_get_settings", sessionId),
                listener);
    }

    /**
     * Routes the base parsing hook to parseConfigure, so overriding parseConfigure in a subclass
     * changes what BaseRequest receives.
     */
    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseConfigure(reader);
    }

    /**
     * Supplies a ConfigureResponse whose config is still null, because only parseConfigure creates
     * a Settings.
     */
    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected ConfigureResponse parseConfigure(ModelReader reader) throws IOException {
        reader.expectStartObject();
        ConfigureResponse response = new ConfigureResponse();
        // Creates the Settings first so every helper below mutates one shared instance. Keys
        // missing from the payload leave whatever Settings.create() set.
        response.config = Settings.create();

        // Each pass handles one key. Unknown keys go to skipValue so every value is consumed
        // before the next field name is read.
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "task":
                    // Moves onto the nested object so parseTaskLimits can require its opening
                    // brace; the comment, feedback and group cases work the same way.
                    reader.advanceToStartObject();
                    parseTaskLimits(response.config, reader);
                    break;
                case "comment":
                    reader.advanceToStartObject();
                    parseCommentLimits(response.config, reader);
                    break;
                case "feedback":
                    reader.advanceToStartObject();
                    parseFeedbackLimits(response.config, reader);
                    break;
                case "group":
                    reader.advanceToStartObject();
                    parseGroupLimits(response.config, reader);
                    break;
                case "file_type_list":
                    // file_type_list is an array of objects, so the reader is placed on the array
                    // start that parseFileTypeList requires.
                    reader.advanceToStartArray();
                    parseFileTypeList(response.config, reader);
                    break;
                case "unwanted_category_list":
                    reader.advanceToStartArray();
                    // The elements are plain numbers, so the array is read as longs in one call
                    // with no helper.
                    response.config.replaceSelectedIds(reader.readLongList());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        // Consumes the closing brace so the caller finds the reader past the configuration object.
        reader.expectEndObject();
        return response;
    }

    protected ConfigureResponse createResponse() {
        return new ConfigureResponse();
    }

    /**
     * Maps the task section onto Settings: max_content_size to setMaxEntries, max_image_count to
     * setThreadCount, max_image_size to setMaxDiskBytes, max_file_count to setRetryCount and
     * max_file_size to setMaxMemoryBytes. Every value is read as an int. A key repeated inside the
     * object simply calls its setter again, so the last occurrence wins.
     */
    private void parseTaskLimits(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "max_content_size":
                    reader.expectScalar();
                    settings.setMaxEntries(reader.readInt());
                    break;
                case "max_image_count":
                    reader.expectScalar();
                    settings.setThreadCount(reader.readInt());
                    break;
                case "max_image_size":
                    reader.expectScalar();
                    settings.setMaxDiskBytes(reader.readInt());
                    break;
                case "max_file_count":
                    reader.expectScalar();
                    settings.setRetryCount(reader.readInt());
                    break;
                case "max_file_size":
                    reader.expectScalar();
                    settings.setMaxMemoryBytes(reader.readInt());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.expectEndObject();
    }

    /**
     * Maps the comment section: max_content_size to setPageSize, max_image_count to
     * setColumnCount, max_image_size to setMaxFileBytes, max_file_count to setBatchSize and
     * max_file_size to setMaxUploadBytes. The keys match the task section but go to different
     * setters, so the two sections never overwrite each other.
     */
    private void parseCommentLimits(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "max_content_size":
                    reader.expectScalar();
                    settings.setPageSize(reader.readInt());
                    break;
                case "max_image_count":
                    reader.expectScalar();
                    settings.setColumnCount(reader.readInt());
                    break;
                case "max_image_size":
                    reader.expectScalar();
                    settings.setMaxFileBytes(reader.readInt());
                    break;
                case "max_file_count":
                    reader.expectScalar();
                    settings.setBatchSize(reader.readInt());
                    break;
                case "max_file_size":
                    reader.expectScalar();
                    settings.setMaxUploadBytes(reader.readInt());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.expectEndObject();
    }

    /**
     * Only max_content_size is taken from the feedback section, stored through setLastSyncTime;
     * all other keys are skipped.
     */
    private void parseFeedbackLimits(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "max_content_size":
                    reader.expectScalar();
                    settings.setLastSyncTime(reader.readInt());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.expectEndObject();
    }

    /**
     * Dispatches the group section's three nested objects and one array to their helpers. Objects
     * are entered with advanceToStartObject and template_list with advanceToStartArray, matching
     * what each helper requires first.
     */
    private void parseGroupLimits(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "admin":
                    reader.advanceToStartObject();
                    parseAdminLimits(settings, reader);
                    break;
                case "label":
                    reader.advanceToStartObject();
                    parseLabelLimits(settings, reader);
                    break;
                case "category":
                    reader.advanceToStartObject();
                    parseCategoryLimits(settings, reader);
                    break;
                case "template_list":
                    reader.advanceToStartArray();
                    parseTemplateList(settings, reader);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.expectEndObject();
    }

    private void parseFileTypeList(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartArray();

        // Handles an empty array up front. Without this check, the do-while below would call
        // parseFileType once while the reader sits on the closing bracket. Example: [] consumes
        // both brackets and returns with no alias added.
        if (reader.isEndArray()) {
            reader.expectEndArray();
            return;
        }

        do {
            parseFileType(settings, reader);
        } while (!reader.isEndArray());
        reader.expectEndArray();
    }

    /**
     * Collects mime and extension_list in any order and registers them only after the object's
     * keys are exhausted, so both keys must be present. Example: mime "image/png" with
     * extension_list ["png"] calls putAlias(["png"], "image/png") and then addNames(["png"]). An
     * entry with only extension_list adds nothing and raises no error.
     */
    private void parseFileType(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        String name = null;
        List<String> extensionList = null;
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "mime":
                    reader.expectScalar();
                    name = reader.readString();
                    break;
                case "extension_list":
                    reader.advanceToStartArray();
                    extensionList = reader.readStringList();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        if (name != null && extensionList != null) {
            settings.putAlias(extensionList, name);
            settings.addNames(extensionList);
        }
        reader.expectEndObject();
    }

    /**
     * Reads the admin section's max_count into setSchemaVersion and skips every other key.
     */
    private void parseAdminLimits(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "max_count":
                    reader.expectScalar();
                    settings.setSchemaVersion(reader.readInt());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.expectEndObject();
    }

    /**
     * Maps the label section: max_name_size to setRetryDelay, max_count to setLastTouchTime, and
     * the label_list array to parseLabelList for the individual labels.
     */
    private void parseLabelLimits(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "max_name_size":
                    reader.expectScalar();
                    settings.setRetryDelay(reader.readInt());
                    break;
                case "max_count":
                    reader.expectScalar();
                    settings.setLastTouchTime(reader.readInt());
                    break;
                case "label_list":
                    reader.advanceToStartArray();
                    parseLabelList(settings, reader);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.expectEndObject();
    }

    private void parseLabelList(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartArray();

        // Same empty-array guard as parseFileTypeList, so parseLabel is never called on a closing
        // bracket.
        if (reader.isEndArray()) {
            reader.expectEndArray();
            return;
        }

        do {
            parseLabel(settings, reader);
        } while (!reader.isEndArray());
        reader.expectEndArray();
    }

    /**
     * Buffers name and color until the object is fully read, so their order in the payload does
     * not matter.
     */
    private void parseLabel(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        String name = null;
        String color = null;
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "name":
                    reader.expectScalar();
                    name = reader.readString();
                    break;
                case "color":
                    reader.expectScalar();
                    color = reader.readString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        // A label is added only when both name and color were present; a partial entry is dropped
        // without failing the parse.
        if (name != null && color != null) {
            settings.addTag(Settings.createTag(name, color));
        }
        reader.expectEndObject();
    }

    /**
     * Maps the category section: max_count to setIdleTimeout and max_name_size to setExpireTime.
     */
    private void parseCategoryLimits(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "max_count":
                    reader.expectScalar();
                    settings.setIdleTimeout(reader.readInt());
                    break;
                case "max_name_size":
                    reader.expectScalar();
                    settings.setExpireTime(reader.readInt());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.expectEndObject();
    }

    private void parseTemplateList(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartArray();
        // Uses a plain while loop, which runs zero times on an empty array, so no separate empty
        // check is needed here.
        while (!reader.isEndArray()) {
            parseTemplate(settings, reader);
        }
        reader.expectEndArray();
    }

    /**
     * Reads a template's name and category_list and adds it only if both pass the emptiness checks
     * below.
     */
    private void parseTemplate(Settings settings, ModelReader reader) throws IOException {
        reader.expectStartObject();
        String name = null;
        List<String> categories = null;
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "name":
                    reader.expectScalar();
                    name = reader.readString();
                    break;
                case "category_list":
                    reader.advanceToStartArray();
                    categories = reader.readStringList();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        // TextUtils.isEmpty rejects both a null and an empty name. A template failing either check
        // is dropped quietly rather than aborting the configuration parse.
        if (!TextUtils.isEmpty(name) && !IdentifiableUtils.isEmpty(categories)) {
            settings.addTemplate(new NamedStringList(name, categories));
        }
        reader.expectEndObject();
    }

    /**
     * Tag used for this request's log output.
     */
    @Override
    protected String getLogTag() {
        return "GetConfigureRequest";
    }
}
