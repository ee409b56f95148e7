/*
 * Holds one shared cache of symbols: built-in ones, found by scanning drawable resource fields
 * whose names contain emoji_ followed by digits, and stored ones read through SymbolDao. The lists
 * are filled once, when the single instance is created, and are not reloaded afterwards. Lookups
 * by code search the combined list, which also backs the conversion between code strings and
 * symbol lists.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dao.SymbolDao;
import jp.co.solnevan.mtl.happyballoon.dto.SymbolDto;

public class SymbolClient {
    public static enum Keytype {
        DEFAULT,
        OPTION
    }

    public static final Pattern PTN_EMOJIN_NAME = Pattern
            .compile("emoji_(\\d+)");

    private static SymbolClient instance;

    private ArrayList<SymbolDto> allSymbolList;
    private ArrayList<SymbolDto> defSymbolList;
    private ArrayList<SymbolDto> optSymbolList;

    private Context context;

    private SymbolClient(Context context) {
        this.context = context;
        loadSymbolList();
    }

    /**
     * Loading happens only on the first call, with that call's context; contexts passed on later
     * calls are ignored.
     */
    public static SymbolClient getInstance(Context context) {
        if (instance == null) {
            instance = new SymbolClient(context);
        }
        return instance;
    }
    
    /**
     * Returns the resource of the first symbol in the combined list whose code matches, searching
     * built-ins before stored ones, or 0 when nothing matches.
     */
    public int getResourceInt(String code) {
        int num = 0;
        for (SymbolDto dto : allSymbolList) {
            if (code.equals(dto.code)) {
                num = dto.resource;
                break;
            }
        }
        return num;
    }

    public ArrayList<SymbolDto> getDefaultSymbolList() {
        return defSymbolList;
    }

    public ArrayList<SymbolDto> getOptionSymbolList() {
        return optSymbolList;
    }

    public ArrayList<SymbolDto> getAllSymboList() {
        return allSymbolList;
    }

    /**
     * Reads the string two characters at a time, so "0103" gives the symbols for codes "01" and
     * "03". An unknown code comes back as a placeholder, and null gives an empty list.
     */
    public ArrayList<SymbolDto> getSymbolListFromBitStr(String bitStr) {
        ArrayList<SymbolDto> list;
        if (bitStr == null) {
            list = new ArrayList<SymbolDto>();
        } else {
            list = new ArrayList<SymbolDto>();
            for (int i = 0; i < bitStr.length(); i += 2) {
                String code = bitStr.substring(i, i + 2);
                SymbolDto dto = getSymbolByCode(code);
                list.add(dto);
            }
        }
        return list;
    }

    /**
     * Concatenates the codes in list order; a placeholder adds nothing because its code is empty.
     */
    public String getBitStrFromSymbolList(ArrayList<SymbolDto> list) {
        StringBuilder sb = new StringBuilder();
        for (SymbolDto dto : list) {
            sb.append(dto.code);
        }
        return sb.toString();
    }

    private SymbolDto getSymbolByCode(String code) {
        SymbolDto ret = null;
        for (SymbolDto dto : allSymbolList) {
            if (code.equals(dto.code)) {
                ret = dto;
                break;
            }
        }
        if (ret == null) {
            ret = new SymbolDto("", 0);
        }

        return ret;
    }

    private void loadSymbolList() {
        // Built-in symbols: drawables named emoji_<code>
        defSymbolList = new ArrayList<SymbolDto>();
        Class<R.drawable> cls = R.drawable.class;
        Field[] fields = cls.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            Matcher m = PTN_EMOJIN_NAME.matcher(fieldName);
            // group(1) holds the digits, so a field named emoji_12 yields code "12"; a field whose
            // value cannot be read is skipped.
            if (m.find()) {
                String code = m.group(1);
                try {
                    Integer resId = (Integer) field.get(null);
                    defSymbolList.add(new SymbolDto(code, resId));

                } catch (Exception e) {
                }
            }
        }
        // DB
        SymbolDao dao = new SymbolDao(context);
        // Only active stored symbols form the option list, while the combined list takes every
        // stored symbol after the built-ins.
        optSymbolList = dao.findActive();
        allSymbolList = new ArrayList<SymbolDto>();
        allSymbolList.addAll(defSymbolList);
        allSymbolList.addAll(dao.findAll());

    }

}
