/*
 * Plain data holder for one note row, with a text form for passing notes around. toString writes a
 * JSON object and fromString parses one back into a new Notes. A round trip keeps every field:
 * null ids, strings and dates come back as null, and dates are rebuilt from their millisecond
 * values.
 */
package com.bralanor.billingapp.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Entity mapped to table "NOTES". toString gives the JSON form that fromString reads back, the
 * dates as epoch milliseconds.
 */
public class Notes {
    private Long id;
    private String note;
    private String content;
    private String color;
    private Date date;
    private Date dateUpdated;
    /**
     * A primitive int, so it is always present and defaults to 0, matching the NOT NULL POSITION
     * column.
     */
    private int position;

    /**
     * The parameter order differs from the field order, and fromString depends on it: content,
     * color, note, date, position, dateUpdated, id.
     */
    public Notes(String content, String color, String note, Date date, int position, Date dateUpdated, Long id) {
        this.content = content;
        this.color = color;
        this.note = note;
        this.date = date;
        this.position = position;
        this.dateUpdated = dateUpdated;
        this.id = id;
    }

    /**
     * Used by NotesDao.readEntity, which then sets each field.
     */
    public Notes() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDateUpdated() {
        return this.dateUpdated;
    }

    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        try {
            // A null value leaves its key out
            return new JSONObject().put("id", id).put("note", note).put("content", content).put("color", color)
                    .put("date", date != null ? date.getTime() : null)
                    .put("dateUpdated", dateUpdated != null ? dateUpdated.getTime() : null)
                    .put("position", position).toString();
        } catch (JSONException e) {
            // Rethrown unchecked so that toString keeps its signature.
            throw new IllegalStateException(e);
        }
    }

    public static Notes fromString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Missing keys map to null, but position is required. For example, {"position":3}
            // gives a note with position 3 and every other field null, while an object without
            // position throws.
            return new Notes(object.optString("content", null), object.optString("color", null),
                    object.optString("note", null), object.has("date") ? new Date(object.getLong("date")) : null,
                    object.getInt("position"),
                    object.has("dateUpdated") ? new Date(object.getLong("dateUpdated")) : null,
                    object.has("id") ? object.getLong("id") : null);
        } catch (JSONException e) {
            // Malformed text or a missing position comes out as an IllegalArgumentException that
            // wraps the parse error.
            throw new IllegalArgumentException(e);
        }
    }
}
