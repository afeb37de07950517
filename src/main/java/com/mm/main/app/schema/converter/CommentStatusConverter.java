/*
 * Maps a comment status to and from its integer id for ObjectBox storage.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.schema.IM.UserMessages.CommentMessage;

import io.objectbox.converter.PropertyConverter;

public class CommentStatusConverter implements PropertyConverter<CommentMessage.CommentStatus, Integer> {
	@Override
	public CommentMessage.CommentStatus convertToEntityProperty(Integer databaseValue) {
		// A null column stays null instead of taking the fallback.
		if (databaseValue == null) {
			return null;
		}
		for (CommentMessage.CommentStatus commentStatus : CommentMessage.CommentStatus.values()) {
			if (commentStatus.id == databaseValue.intValue()) {
				return commentStatus;
			}
		}
		// An id that matches no status, for example one not among values(), reads back as Normal.
		return CommentMessage.CommentStatus.Normal;
	}

	@Override
	public Integer convertToDatabaseValue(CommentMessage.CommentStatus entityProperty) {
		// Stores the enum's own id field, not its ordinal.
		return entityProperty == null ? null : entityProperty.id;
	}
}
