package com.lorleno.zzkh.modules.chat.emoji;

/**
 * Plain holder for one chat emoji: a numeric id, its character text and its face name, with no
 * checks on any field.
 */
public class ChatEmoji {

    private int id;
    private String character;
    private String faceName;

    public String getCharacter() {
        return character;
    }

    public String getFaceName() {
        return faceName;
    }

    public int getId() {
        return id;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ChatEmoji{" +
                "id=" + id +
                ", character='" + character + '\'' +
                ", faceName='" + faceName + '\'' +
                '}';
    }
}
