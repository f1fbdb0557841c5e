/*
 * Mutable pair of strings, Index and Id, for one menu option; both are null until set, and Index
 * is stored as text, not a number.
 */
package com.dorrelia.dorrelia2.ScopeCamLiteEntity;

public class OptionItem {
    private String Index;
    private String Id;

    public OptionItem() {
    }

    public String getIndex() {
        return this.Index;
    }

    public void setIndex(String value) {
        this.Index = value;
    }

    public String getId() {
        return this.Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field shows as 'null', which makes
        // null easy to tell apart from an empty string.
        return "OptionItem{" +
                "Index='" + Index + '\'' +
                ", Id='" + Id + '\'' +
                '}';
    }
}
