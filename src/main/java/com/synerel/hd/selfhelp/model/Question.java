/*
 * Question tree node; subLevel holds child questions.
 */
package com.synerel.hd.selfhelp.model;

import java.util.ArrayList;
import java.util.List;

public class Question {
    public ArrayList<Question> subLevel;
    public List<?> qs_userTypes;
    public String qs_id;
    public String qs_type;
    public String qs_pid;
    public String qs_url;
    public String qs_content;

    @Override
    public String toString() {
        // Content plus one space; a null content yields "null ".
        return qs_content + " ";
    }
}
