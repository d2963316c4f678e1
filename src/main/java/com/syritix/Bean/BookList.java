/*
 * Carries one book's name, author, ISBN, rack location and quantity. Jackson binds each from the
 * key named on its field, and each getter returns it unchanged.
 */
package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One library book of the book-listing answer.
 */
public class BookList {
    @JsonProperty("book_name")
    private String bookName;

    @JsonProperty("author_name")
    private String authorName;

    @JsonProperty("isbn")
    private String isbn;

    @JsonProperty("rack_location")
    private String rackLocation;

    /**
     * The quantity is kept as a String and bound from the key spelled quentity, so the JSON must
     * use that spelling.
     */
    @JsonProperty("quentity")
    private String quentity;

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getISBN() {
        return isbn;
    }

    public String getRackLocation() {
        return rackLocation;
    }

    public String getQuentity() {
        return quentity;
    }
}
