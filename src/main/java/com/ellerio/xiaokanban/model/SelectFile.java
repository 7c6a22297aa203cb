/*
 * Serializable value of a file name and hash; Lombok derives its equality, hash code and string
 * form from both fields.
 */
package com.ellerio.xiaokanban.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class SelectFile implements Serializable {
    private String mFileName;
    private String mFileHash;
}
