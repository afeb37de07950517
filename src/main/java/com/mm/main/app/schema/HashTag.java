package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * ObjectBox entity: a hash tag's text. The fields are package-private because HashTagCursor and
 * HashTag_ read them directly. An id of 0 marks an object not stored yet.
 */
@Entity
public final class HashTag {
    @Id
    long id;
    String text;
}
