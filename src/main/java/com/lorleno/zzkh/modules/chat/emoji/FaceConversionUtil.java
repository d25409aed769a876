/*
 * getFileText loads the emoji table into two views of the same data: a character-to-drawable map
 * used to draw message text, and a list of fixed-size pages for the panel. Both are built in
 * locals and assigned at the end, so readers on other threads see the old or the new table, never
 * a half-built one. Before the first load the map is empty and text shows unchanged.
 */
package com.lorleno.zzkh.modules.chat.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji table from raw/emoji, one "[text],drawable_name" per line. Shows "[text]" in messages as the
 * drawable and splits the emojis into pages for the emoji panel.
 */
public class FaceConversionUtil {
    /** Three rows of eight cells per page; the last cell is the delete key. */
    private static final int PAGE_SIZE = 23;
    /**
     * Matches one bracketed run with no brackets inside, e.g. "[smile]"; "[[a]" matches only
     * "[a]".
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static FaceConversionUtil instance;

    public volatile List<List<ChatEmoji>> emojiLists = new ArrayList<>();
    private volatile Map<String, Integer> emojiMap = new HashMap<>();

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) instance = new FaceConversionUtil();
        return instance;
    }

    public void getFileText(Context context) {
        List<String> lines = FaceFileUtils.getEmojiFile(context);
        if (lines == null) return;
        List<ChatEmoji> emojis = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();
        for (String line : lines) {
            String[] parts = line.split(",");
            // Lines without a comma, or whose drawable name is not a resource in this package, are
            // skipped.
            if (parts.length < 2) continue;
            String name = parts[1].trim();
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) continue;
            ChatEmoji emoji = new ChatEmoji();
            emoji.setId(id);
            emoji.setCharacter(parts[0].trim());
            emoji.setFaceName(name);
            emojis.add(emoji);
            // A repeated character keeps the last id in the map but appears on the panel each
            // time.
            map.put(emoji.getCharacter(), id);
        }
        List<List<ChatEmoji>> pages = new ArrayList<>();
        // Example: 50 emojis give pages of 23, 23 and 4.
        for (int i = 0; i < emojis.size(); i += PAGE_SIZE) {
            pages.add(new ArrayList<>(emojis.subList(i, Math.min(i + PAGE_SIZE, emojis.size()))));
        }
        emojiMap = map;
        emojiLists = pages;
    }

    public CharSequence getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher m = FACE.matcher(text);
        while (m.find()) {
            Integer id = emojiMap.get(m.group());
            // Bracket text that is not in the table stays plain text.
            if (id != null) spannable.setSpan(span(context, id), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public SpannableString addFace(Context context, int resId, String character) {
        SpannableString spannable = new SpannableString(character);
        spannable.setSpan(span(context, resId), 0, character.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static ImageSpan span(Context context, int resId) {
        Drawable d = ContextCompat.getDrawable(context, resId);
        // Each emoji is a 20 dp square, bottom-aligned with the text.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, size, size);
        return new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
    }
}
