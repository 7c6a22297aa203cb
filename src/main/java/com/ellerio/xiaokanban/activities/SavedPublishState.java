package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.SelectFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The selections of a BasePublishActivity, kept in TempObjectStore while the activity is recreated.
 */
class SavedPublishState {
    File cameraFile;
    Member assignee;
    final List<SelectFile> files = new ArrayList<>();
    final List<String> images = new ArrayList<>();
    final List<Label> labels = new ArrayList<>();
    final List<Member> reminders = new ArrayList<>();
}
