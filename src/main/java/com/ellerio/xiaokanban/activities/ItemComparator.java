/*
 * Orders MemberItem2 rows by section letter: "@" comes first, "#" comes last, and other letters
 * sort alphabetically between them. Items with the same letter compare equal.
 */
package com.ellerio.xiaokanban.activities;

import java.util.Comparator;

public class ItemComparator implements Comparator {
	final BaseAddMemberActivity owner;

	public ItemComparator(BaseAddMemberActivity addMemberActivity) {
		owner = addMemberActivity;
	}

	/**
	 * 前面的评测结果比当前的小时返回负数，相等时返回0，比当前大时返回正数
	 */
	public int compareItems(MemberItem2 p1, MemberItem2 p2) {
		if (p1.sectionLetter.equals(p2.sectionLetter)) {
			return 0;
		}
		// These checks run after the equality test. For example, "@" against "#" gives -1, and "#"
		// against "B" gives 1.
		if (p1.sectionLetter.equals("@") || p2.sectionLetter.equals("#")) {
			return -1;
		} else if (p1.sectionLetter.equals("#") || p2.sectionLetter.equals("@")) {
			return 1;
		}

		return p1.sectionLetter.compareTo(p2.sectionLetter);
	}

	@Override
	public int compare(Object item1, Object item2) {
		return this.compareItems((MemberItem2) item1, (MemberItem2) item2);
	}
}
