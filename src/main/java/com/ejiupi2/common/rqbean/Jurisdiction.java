/*
 * Holds a city district's id and name; clone overwrites both fields from another instance, which
 * must be non-null.
 */
package com.ejiupi2.common.rqbean;

/**
 * 城市辖区
 */
public class Jurisdiction {
    public String jurisdictionId;
    public String jurisdictionName;

    /**
     * 复制另一个辖区的内容
     */
    public void clone(Jurisdiction other) {
        jurisdictionId = other.jurisdictionId;
        jurisdictionName = other.jurisdictionName;
    }
}
