/*
 * Named int constants, twenty-eight in all, whose values run consecutively in declaration order.
 * Each value is exactly one greater than the one before, so no two names share a value.
 */
package app.home;

/**
 * Every field is a static final int set from a literal, so Java treats it as a constant
 * expression. Code that reads it takes a copy of the value when built, so changing a value here
 * means rebuilding that code too.
 */
public final class PublicListIds{
   public static final int public_consonant_id_list = 2130903040;
   public static final int public_consonant_id_list2 = 2130903041;
   public static final int public_consonant_id_list3 = 2130903042;
   public static final int public_consonant_id_list4 = 2130903043;
   public static final int public_consonant_id_list5 = 2130903044;
   public static final int public_consonant_id_list6 = 2130903045;
   public static final int public_consonant_id_list7 = 2130903046;
   public static final int public_consonant_id_list8 = 2130903047;
   public static final int public_consonant_id_list9 = 2130903048;
   public static final int public_consonant_list = 2130903049;
   public static final int public_consonant_list2 = 2130903050;
   public static final int public_consonant_list3 = 2130903051;
   public static final int public_consonant_list4 = 2130903052;
   public static final int public_consonant_list5 = 2130903053;
   public static final int public_consonant_list6 = 2130903054;
   public static final int public_consonant_list7 = 2130903055;
   public static final int public_consonant_list8 = 2130903056;
   public static final int public_consonant_list9 = 2130903057;
   /**
    * The double, single and middle groups continue the same sequence straight after
    * public_consonant_list9, one apart with no gap.
    */
   public static final int public_double_id_list = 2130903058;
   public static final int public_double_id_list2 = 2130903059;
   public static final int public_double_vowel_list = 2130903060;
   public static final int public_double_vowel_list2 = 2130903061;
   public static final int public_single_back_id_list = 2130903062;
   public static final int public_single_back_vowel_list = 2130903063;
   public static final int public_single_id_list = 2130903064;
   public static final int public_single_middle_id_list = 2130903065;
   public static final int public_single_middle_vowel_list = 2130903066;
   public static final int public_single_vowel_list = 2130903067;
}
