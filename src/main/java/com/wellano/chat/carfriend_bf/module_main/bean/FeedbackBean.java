/*
 * Holds one Name and Id pair like the sample below; the fields are public and also have getters
 * and setters, so both routes read and write the same values.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

public class FeedbackBean {

    /**
     * Name : 性能差
     * Id : ac879360-9b34-4de9-9d31-6d9996534a9f
     */

    public String Name;
    public String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
