/*
 * Row model for the add-member list. It holds a member, the member's display name as a spannable,
 * and a section letter taken from the first character of the name's pinyin, or "#" when that
 * character is not A to Z.
 */
package com.ellerio.xiaokanban.activities;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.utils.PinyinUtils;

class MemberItem2 {
	Member contact;
	SpannableString displayName;
	final BaseAddMemberActivity owner;
	String sectionLetter;

	MemberItem2(BaseAddMemberActivity owner, Member contact) {
		this.owner = owner;
		String pinyin = PinyinUtils.getInstance().toPinyin(contact.getDisplayName());
		pinyin = pinyin.substring(0, 1).toUpperCase();
		if (pinyin.matches("[A-Z]")) {
			sectionLetter = pinyin.toUpperCase();
		} else {
			sectionLetter = "#";
		}
		this.contact = contact;
		this.displayName = new SpannableString(contact.getDisplayName());
	}

	MemberItem2(BaseAddMemberActivity owner, Member contact, int filterIndex, int filterLength) {
		this(owner, contact);
		// Colors characters filterIndex through filterLength inclusive; for example, 2 and 4 color
		// characters 2 to 4. The length check keeps the span end of filterLength + 1 inside the
		// name; shorter names get no highlight.
		if (filterIndex >= 0 && filterLength >= filterIndex) {
			if (contact.getDisplayName().length() > filterLength) {
				this.displayName.setSpan(new ForegroundColorSpan(owner.getColorById(R.color.LimeGreen)), filterIndex, filterLength + 1, 33);
			}
		}
	}
}
