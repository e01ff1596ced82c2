/*
 * String constants naming application module types, grouped as nine EPG entries, seven VOD
 * entries, one web entry and one video entry, each value equal to its own field name.
 */
package pt.vodafone.tvnetvoz.helpers.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum that identifies, in String format the type of Application module
 */
public class ModuleEnum {

    /**
     * Source retention means this marker annotation is discarded at compile time; it has no
     * members and nothing shown binds it to the constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleEnumConstants {
    }

    public static final String T_EPG1 = "T_EPG1";
    public static final String T_EPG2 = "T_EPG2";
    public static final String T_EPG3 = "T_EPG3";
    public static final String T_EPG4 = "T_EPG4";
    public static final String T_EPG5 = "T_EPG5";
    public static final String T_EPG6 = "T_EPG6";
    public static final String T_EPG7 = "T_EPG7";
    public static final String T_EPG8 = "T_EPG8";
    public static final String T_EPG9 = "T_EPG9";
    public static final String T_VOD1 = "T_VOD1";
    public static final String T_VOD2 = "T_VOD2";
    public static final String T_VOD3 = "T_VOD3";
    public static final String T_VOD4 = "T_VOD4";
    public static final String T_VOD5 = "T_VOD5";
    public static final String T_VOD6 = "T_VOD6";
    public static final String T_VOD7 = "T_VOD7";
    public static final String T_WEB1 = "T_WEB1";
    public static final String T_VIDEO1 = "T_VIDEO1";
}
