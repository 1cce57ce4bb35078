/*
 * Wraps one SpecialRelation, which holds three string ids: relationId, pid and specialId. Neither
 * class declares a serialVersionUID, so the JVM computes one from the class shape, and member
 * changes can stop older serialized copies from loading. content stays null until set.
 */
package com.ixbevia.appbase.bean;

import java.io.Serializable;

public class SpecialResponse implements Serializable {
    private SpecialRelation content;

    public SpecialRelation getContent() {
        return content;
    }

    public void setContent(SpecialRelation content) {
        this.content = content;
    }

    public static class SpecialRelation implements Serializable {
        private String relationId;
        private String pid;
        private String specialId;

        public String getRelationId() {
            return relationId;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getSpecialId() {
            return specialId;
        }

        public void setSpecialId(String specialId) {
            this.specialId = specialId;
        }
    }
}
