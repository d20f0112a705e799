/*
 * Holds one set of formatting settings (indentation, brace placement, spacing, blank lines and
 * line breaks) as public fields, and converts them to and from a string map keyed by fixed
 * property names. setDefaultSettings gives the fields their starting values, and set then
 * overwrites only the fields whose key is present in the supplied map. getMap writes the mapped
 * fields back using the same string forms that set parses, so passing getMap's result to set
 * restores those fields. Three static instances are built when the class loads: getDefault returns
 * one, while getShare and getWorkingCopy update and return the other two in place. The public
 * constructor instead builds a separate instance from defaults plus an optional map.
 */
package org.alvidor.asndt.internal.formatter;

import java.util.HashMap;
import java.util.Map;

/**
 * All fields are public and mutable, so callers read and write them directly. Nothing here
 * synchronizes access to the shared static instances.
 */
public class CodeFormatterOptions {

    /**
     * Values for tab_char. set and getMap translate them to and from the strings "tab", "space"
     * and "mixed".
     */
    public static final int TAB = 1;
    public static final int SPACE = 2;
    public static final int MIXED = 4;

    /**
     * Values for the brace_position_* fields. They are stored in the map as their decimal strings,
     * so SAME_LINE travels as "1" and NEXT_LINE_INDENTED as "4".
     */
    public static final int SAME_LINE = 1;
    public static final int NEXT_LINE = 2;
    public static final int NEXT_LINE_INDENTED = 4;

    /**
     * These three static instances are separate objects, each built from defaults when the class
     * loads. Changing the share or working copy therefore never touches the default copy.
     */
    private static CodeFormatterOptions defaultCopy = getDefaultSettings();
    /**
     * Every call to getShare returns this same object, so a map passed by one caller changes what
     * all other holders of it see.
     */
    private static CodeFormatterOptions shareCopy = getDefaultSettings();
    private static CodeFormatterOptions workingCopy = getDefaultSettings();

    /**
     * Returns the shared default instance itself, not a copy. A caller that assigns its fields
     * changes the defaults for every later caller.
     */
    public static CodeFormatterOptions getDefault() {
        return defaultCopy;
    }

    /**
     * Merges the given map into the shared instance and returns that instance. A null map skips
     * the merge and just returns the current shared state. Keys absent from the map keep whatever
     * value an earlier call left, so settings accumulate across calls rather than resetting to
     * defaults.
     */
    public static CodeFormatterOptions getShare(Map setting) {
        if (setting != null) {
            shareCopy.set(setting);
        }
        return shareCopy;
    }

    /**
     * Behaves like getShare but on a separate static object. Updates made through one accessor are
     * not visible through the other.
     */
    public static CodeFormatterOptions getWorkingCopy(Map setting) {
        if (setting != null) {
            workingCopy.set(setting);
        }
        return workingCopy;
    }

    /**
     * Used only by the static initializers above. It needs the private constructor, which leaves
     * every field at its Java default until setDefaultSettings runs.
     */
    private static CodeFormatterOptions getDefaultSettings() {
        CodeFormatterOptions options = new CodeFormatterOptions();
        options.setDefaultSettings();
        return options;
    }

    //lines
    public String line_separator;

    //tabs & Indentation
    public int tab_char;
    /**
     * This is a final instance field, so no map entry can change it, and neither getMap nor set
     * mentions it.
     */
    public final char filling_space = ' ';
    /**
     * In the map this is stored as "true" or "false". set treats any other present value as false.
     */
    public boolean use_tabs_only_for_leading_indentations;
    /**
     * setDefaultSettings gives this 4, but neither set nor getMap touches it, so it cannot be
     * changed through a settings map.
     */
    public int indentation_size;
    /**
     * Parsed from the map as a decimal string. A value that fails to parse falls back to 4.
     */
    public int tab_size;
    /**
     * Nothing in this class assigns this field, so it stays at the Java default of 0 unless a
     * caller sets it directly.
     */
    public int initial_indentation_level;

    //alignment
    public boolean align_components_in_columns;
    
    //indent
    public boolean indent_assignments_within_module_definition;
    /**
     * Read and written under a map key that differs from this field's name. See getMap and set for
     * the exact key.
     */
    public boolean indent_symbols_within_exports;
    public boolean indent_symbols_from_modules_within_imports;
    public boolean indent_named_bits_within_bit_strings;
    public boolean indent_alternatives_within_choices;
    public boolean indent_enumerated_values_within_enumerateds;
    public boolean indent_named_numbers_within_integers;
    public boolean indent_component_types_within_sequence_sets;
    public boolean indent_values_within_sequence_of_set_of_values;
    public boolean indent_component_value_within_composite_values;
    
    //braces
    public int brace_position_for_bit_string_declaration;
    /**
     * Holds whatever integer the map supplied. set does not check that it is one of SAME_LINE,
     * NEXT_LINE or NEXT_LINE_INDENTED, so a map value of "3" is stored as 3.
     */
    public int brace_position_for_choice_declaration;
    public int brace_position_for_enumerated_declaration;
    public int brace_position_for_integer_declaration;
    public int brace_position_for_sequence_or_set_declaration;
    public int brace_position_for_sequence_of_or_set_of_values;
    public int brace_position_for_composite_values;
    
    //whites space
    public boolean insert_space_before_assignment_operator;
    /**
     * In the map, each insert_space_* flag is "insert" when true and "do not insert" when false.
     */
    public boolean insert_space_after_assignment_operator;
    public boolean insert_space_before_opening_brace;
    public boolean insert_space_after_opening_brace;
    public boolean insert_space_before_closing_brace;
    public boolean insert_space_after_closing_brace;
    public boolean insert_space_before_opening_parenthesis;
    public boolean insert_space_after_opening_parenthesis;
    public boolean insert_space_before_closing_parenthesis;
    public boolean insert_space_after_closing_parenthesis;
    public boolean insert_space_before_opening_brackets;
    public boolean insert_space_after_opening_brackets;
    public boolean insert_space_before_closing_brackets;
    public boolean insert_space_after_closing_brackets;
    public boolean insert_space_before_comma;
    public boolean insert_space_after_comma;
    public boolean insert_space_before_colon;
    public boolean insert_space_after_colon;
    public boolean insert_space_before_semicolon;
    public boolean insert_space_after_semicolon;
    public boolean insert_space_before_dot;
    public boolean insert_space_after_dot;
    public boolean insert_space_before_dot_dot;
    public boolean insert_space_after_dot_dot;
    public boolean insert_space_before_ellipsis;
    public boolean insert_space_after_ellipsis;
    public boolean insert_space_before_less_than_operator;
    public boolean insert_space_after_less_than_operator;
    
    //blank lines
    public int blank_lines_between_module_definitions;
    /**
     * Counts of blank lines, stored in the map as decimal strings. Negative numbers parse without
     * complaint.
     */
    public int blank_lines_before_exports_declarations;
    public int blank_lines_before_imports_declarations;
    public int blank_lines_between_symbols_from_modules;
    
    /**
     * These two counts have their own fallback values in set when their map value fails to parse.
     */
    public int blank_lines_before_assignments;
    public int blank_lines_between_assignments;
    
    //new lines
    public boolean insert_new_line_after_module_definitive_identifier;
    /**
     * In the map, each insert_new_line_* flag uses "insert" or "do not insert", like the space
     * flags.
     */
    public boolean insert_new_line_after_keyword_definitions;
    public boolean insert_new_line_after_assignment_operator;
    public boolean insert_new_line_after_keyword_exports;
    public boolean insert_new_line_after_keyword_imports;
    public boolean insert_new_line_before_keyword_from;
    public boolean insert_new_line_after_keyword_from;
    public boolean insert_new_line_in_bit_string_declaration_body;
    public boolean insert_new_line_in_enumerated_declaration_body;
    public boolean insert_new_line_in_integer_declaration_body;
    public boolean insert_new_line_in_sequence_of_set_of_value_body;
    
    

    /**
     * Leaves every field at its Java default (null, 0 or false). Only getDefaultSettings uses it,
     * and it always calls setDefaultSettings right after.
     */
    private CodeFormatterOptions() {
    }

    /**
     * Starts from defaults, so any key missing from settings keeps its default value. A null map
     * yields a plain default instance. The result is independent of the static shared instances.
     */
    public CodeFormatterOptions(Map settings) {
        setDefaultSettings();
        if (settings != null) {
            set(settings);
        }
    }

    /**
     * Builds a new HashMap on each call, so changing the result does not affect this object. The
     * key strings here must match those in set exactly, character for character. Some use a dot
     * after "formatter" and others an underscore, so copy them verbatim. line_separator,
     * indentation_size and initial_indentation_level are not written.
     */
    public Map getMap() {
        Map options = new HashMap();


        //tab
        switch(tab_char) {
        // If tab_char holds none of TAB, SPACE or MIXED, no case matches and the tabulation.char
        // key is left out of the map entirely.
        case TAB:
            options.put("org.alvidor.asndt.core.formatter.tabulation.char", "tab");
            break;
        case SPACE:
            options.put("org.alvidor.asndt.core.formatter.tabulation.char", "space");
            break;
        case MIXED:
            options.put("org.alvidor.asndt.core.formatter.tabulation.char", "mixed");
            break;
        }

        // Booleans in this group use "true"/"false", whereas the spacing and new-line groups below
        // use "insert"/"do not insert". set compares against the matching word for each group.
        options.put("org.alvidor.asndt.core.formatter.use_tabs_only_for_leading_indentations",
                use_tabs_only_for_leading_indentations ? "true" : "false");

        // tab_size is written as a decimal string, e.g. 4 becomes "4". set parses it back with
        // Integer.parseInt.
        options.put("org.alvidor.asndt.core.formatter.tabulation.size",
                Integer.toString(this.tab_size));

        //Alignment
        options.put("org.alvidor.asndt.core.formatter.align_components_in_columns",
                align_components_in_columns ? "true" : "false");

        //indent
        options.put("org.alvidor.asndt.core.formatter.indent_assignments_within_module_definition",
                indent_assignments_within_module_definition ? "true" : "false");

        // This key does not mirror the field name, but set reads indent_symbols_within_exports
        // from this same key, so the round trip still holds.
        options.put("org.alvidor.asndt.core.formatter.indent_body_declarations_compare_to_enum_declaration_header",
                indent_symbols_within_exports ? "true" : "false");

        // This key uses a dot after "formatter", while the indent keys that follow use an
        // underscore. set follows the same spelling for each one.
        options.put("org.alvidor.asndt.core.formatter.indent_symbols_from_modules_within_imports",
                indent_symbols_from_modules_within_imports ? "true" : "false");

        // From here the keys use "formatter_" with an underscore. Renaming one here without
        // renaming its twin in set would make that setting stop loading.
        options.put("org.alvidor.asndt.core.formatter_indent_named_bits_within_bit_strings",
                indent_named_bits_within_bit_strings ? "true" : "false");

        options.put("org.alvidor.asndt.core.formatter_indent_alternatives_within_choices",
                indent_alternatives_within_choices ? "true" : "false");

        options.put("org.alvidor.asndt.core.formatter_indent_enumerated_values_within_enumerateds",
                indent_enumerated_values_within_enumerateds ? "true" : "false");

        options.put("org.alvidor.asndt.core.formatter_indent_named_numbers_within_integers",
                indent_named_numbers_within_integers ? "true" : "false");

        options.put("org.alvidor.asndt.core.formatter_indent_component_types_within_sequence_sets",
                indent_component_types_within_sequence_sets ? "true" : "false");

        options.put("org.alvidor.asndt.core.formatter_indent_component_values_within_composite_values",
                indent_component_value_within_composite_values ? "true" : "false");

        options.put("org.alvidor.asndt.core.formatter_indent_values_within_sequence_of_set_of_values",
                indent_values_within_sequence_of_set_of_values ? "true" : "false");

        //brace
        options.put("org.alvidor.asndt.core.formatter_brace_position_for_bit_string_declaration",
                String.valueOf(brace_position_for_bit_string_declaration));

        // String.valueOf turns the stored integer into text, so NEXT_LINE is written as "2".
        options.put("org.alvidor.asndt.core.formatter_brace_position_for_choice_declaration",
                String.valueOf(brace_position_for_choice_declaration));

        options.put("org.alvidor.asndt.core.formatter_brace_position_for_enumerated_declaration",
                String.valueOf(brace_position_for_enumerated_declaration));

        options.put("org.alvidor.asndt.core.formatter_brace_position_for_integer_declaration",
                String.valueOf(brace_position_for_integer_declaration));

        options.put("org.alvidor.asndt.core.formatter_brace_position_for_sequence_or_set_declaration",
                String.valueOf(brace_position_for_sequence_or_set_declaration));

        options.put("org.alvidor.asndt.core.formatter_brace_position_for_composite_values",
                String.valueOf(brace_position_for_composite_values));

        // The key names the sequence-of/set-of values without the "or" that appears in the field
        // name. set reads the same key.
        options.put("org.alvidor.asndt.core.formatter_brace_position_for_sequence_of_set_of_values",
                String.valueOf(brace_position_for_sequence_of_or_set_of_values));

        //space
        options.put("org.alvidor.asndt.core.formatter.insert_space_before_assignment_operator",
                insert_space_before_assignment_operator ? "insert" : "do not insert");

        // Only the assignment-operator and ellipsis space keys use a dot after "formatter". The
        // other space keys use an underscore.
        options.put("org.alvidor.asndt.core.formatter.insert_space_after_assignment_operator",
                insert_space_after_assignment_operator ? "insert" : "do not insert");

        // true maps to "insert" and false to "do not insert". Since set only checks for "insert",
        // both values read back unchanged.
        options.put("org.alvidor.asndt.core.formatter_insert_space_before_opening_brace",
                insert_space_before_opening_brace ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_opening_brace",
                insert_space_after_opening_brace ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_closing_brace",
                insert_space_before_closing_brace ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_closing_brace",
                insert_space_after_closing_brace ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_opening_parenthesis",
                insert_space_before_opening_parenthesis ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_opening_parenthesis",
                insert_space_after_opening_parenthesis ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_closing_parenthesis",
                insert_space_before_closing_parenthesis ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_closing_parenthesis",
                insert_space_after_closing_parenthesis ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_opening_bracket",
                insert_space_before_opening_brackets ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_opening_bracket",
                insert_space_after_opening_brackets ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_closing_bracket",
                insert_space_before_closing_brackets ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_closing_bracket",
                insert_space_after_closing_brackets ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_comma",
                insert_space_before_comma ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_comma",
                insert_space_after_comma ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_colon",
                insert_space_before_colon ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_colon",
                insert_space_after_colon ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_semicolon",
                insert_space_before_semicolon ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_semicolon",
                insert_space_after_semicolon ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_dot",
                insert_space_before_dot ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_dot",
                insert_space_after_dot ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_before_dot_dot",
                insert_space_before_dot_dot ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_dot_dot",
                insert_space_after_dot_dot ? "insert" : "do not insert");

        // These ellipsis keys use the dotted form, matching the reads in set.
        options.put("org.alvidor.asndt.core.formatter.insert_space_before_ellipsis",
                insert_space_before_ellipsis ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter.insert_space_after_ellipsis",
                insert_space_after_ellipsis ? "insert" : "do not insert");

        // The key ends in "less_than", without the "_operator" suffix of the field. set uses this
        // same shorter key.
        options.put("org.alvidor.asndt.core.formatter_insert_space_before_less_than",
                insert_space_before_less_than_operator ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_space_after_less_than",
                insert_space_after_less_than_operator ? "insert" : "do not insert");

        //blank lines
        options.put("org.alvidor.asndt.core.formatter_blank_lines_between_module_definitions",
                Integer.toString(blank_lines_between_module_definitions));

        // Blank-line counts are written with Integer.toString. For example, a count of 2 becomes
        // "2" and parses back to 2.
        options.put("org.alvidor.asndt.core.formatter_blank_lines_before_exports_declarations",
                Integer.toString(blank_lines_before_exports_declarations));

        options.put("org.alvidor.asndt.core.formatter_blank_lines_before_imports_declarations",
                Integer.toString(blank_lines_before_imports_declarations));

        options.put("org.alvidor.asndt.core.formatter_blank_lines_between_symbols_from_modules",
                Integer.toString(blank_lines_between_symbols_from_modules));

        options.put("org.alvidor.asndt.core.formatter_blank_lines_before_assignments",
                Integer.toString(blank_lines_before_assignments));

        options.put("org.alvidor.asndt.core.formatter_blank_lines_between_assignments",
                Integer.toString(blank_lines_between_assignments));

        //insert new line
        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_module_definitive_identifier",
                insert_new_line_after_module_definitive_identifier ? "insert" : "do not insert");

        // New-line flags use the same "insert"/"do not insert" words as the space flags.
        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_keyword_definitions",
                insert_new_line_after_keyword_definitions ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_assignment_operator",
                insert_new_line_after_assignment_operator ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_keyword_exports",
                insert_new_line_after_keyword_exports ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_keyword_imports",
                insert_new_line_after_keyword_imports ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_new_line_before_keyword_from",
                insert_new_line_before_keyword_from ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_keyword_from",
                insert_new_line_after_keyword_from ? "insert" : "do not insert");

        // The key describes a new line after each named bit, while the field name is shorter. set
        // reads the field back from this same key.
        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_each_named_bit_in_bit_string_declaration_body",
                insert_new_line_in_bit_string_declaration_body ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_each_enumerated_value_in_enumerated_declaration_body",
                insert_new_line_in_enumerated_declaration_body ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_each_named_number_in_integer_declaration_body",
                insert_new_line_in_integer_declaration_body ? "insert" : "do not insert");

        options.put("org.alvidor.asndt.core.formatter_insert_new_line_after_each_component_value_in_sequence_of_set_of_value",
                insert_new_line_in_sequence_of_set_of_value_body ? "insert" : "do not insert");

        // The returned map has no entries for fields that have no key above. Passing it to set
        // leaves those fields untouched.
        return options;
    }

    /**
     * Applies only the keys present in setting. Missing keys leave the current field value as it
     * is, so set overlays the map onto existing state rather than resetting it. setting must not
     * be null, because the first get call dereferences it. The constructor and the static
     * accessors check for null before calling. Values are expected to be Strings.
     */
    public void set(Map setting) {
        Object value = null;

        // tab
        value = setting.get("org.alvidor.asndt.core.formatter.tabulation.char");
        // An unrecognized or missing tabulation.char value matches none of these branches, so
        // tab_char keeps its previous value.
        if ("space".equals(value)) { //$NON-NLS-1$
            this.tab_char = SPACE;
        } else if ("tab".equals(value)) { //$NON-NLS-1$
            this.tab_char = TAB;
        } else if ("mixed".equals(value)) { //$NON-NLS-1$
            this.tab_char = MIXED;
        }

        // Each boolean follows the same pattern: a missing key keeps the old value, and a present
        // value sets true only when it equals "true" exactly. For example, "TRUE" or "yes"
        // produces false.
        value = setting.get("org.alvidor.asndt.core.formatter.use_tabs_only_for_leading_indentations");
        if (value != null) {
            use_tabs_only_for_leading_indentations = "true".equals(value);
        }

        // Integer settings are parsed inside a try block. A non-numeric string throws
        // NumberFormatException, and a non-String value throws ClassCastException. Both are
        // caught.
        value = setting.get("org.alvidor.asndt.core.formatter.tabulation.size");
        if (value != null) {
            try {
                // For example, "8" gives tab_size 8.
                tab_size = Integer.parseInt((String) value);
            } catch (Exception ex) {
                // A value that cannot be parsed, such as "wide", sets tab_size to 4 instead of
                // keeping the previous value.
                this.tab_size = 4;
            }
        }

        // Alignment
        value = setting.get("org.alvidor.asndt.core.formatter.align_components_in_columns");
        if (value != null) {
        	// A value that is not a String fails equals against "true", so it sets the flag to
        	// false.
        	this.align_components_in_columns = "true".equals(value);
        }

        // indent
        value = setting.get("org.alvidor.asndt.core.formatter.indent_assignments_within_module_definition");
        if (value != null) {
            indent_assignments_within_module_definition = "true".equals(value);
        }

        // This key is the same string getMap writes for indent_symbols_within_exports.
        value = setting.get("org.alvidor.asndt.core.formatter.indent_body_declarations_compare_to_enum_declaration_header");
        if (value != null) {
            indent_symbols_within_exports = "true".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter.indent_symbols_from_modules_within_imports");
        if (value != null) {
            indent_symbols_from_modules_within_imports = "true".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_indent_named_bits_within_bit_strings");
        if (value != null) {
            indent_named_bits_within_bit_strings = "true".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_indent_alternatives_within_choices");
        if (value != null) {
            indent_alternatives_within_choices = "true".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_indent_enumerated_values_within_enumerateds");
        if (value != null) {
            indent_enumerated_values_within_enumerateds = "true".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_indent_named_numbers_within_integers");
        if (value != null) {
            indent_named_numbers_within_integers = "true".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_indent_component_types_within_sequence_sets");
        if (value != null) {
            indent_component_types_within_sequence_sets = "true".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_indent_component_values_within_composite_values");
        if (value != null) {
            indent_component_value_within_composite_values = "true".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_indent_values_within_sequence_of_set_of_values");
        if (value != null) {
            indent_values_within_sequence_of_set_of_values = "true".equals(value);
        }

        // braces
        value = setting.get("org.alvidor.asndt.core.formatter_brace_position_for_bit_string_declaration");
        // Each brace setting follows the same pattern. A parsable string such as "2" sets
        // NEXT_LINE, a non-numeric value falls back to SAME_LINE, and a missing key keeps the
        // current value.
        if (value != null) {
            try {
                // Integer.parseInt accepts any int, so values outside 1, 2 and 4 pass through
                // unchecked.
                brace_position_for_bit_string_declaration = Integer.parseInt((String) value);
            } catch (Exception ex) {
                this.brace_position_for_bit_string_declaration = SAME_LINE;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_brace_position_for_choice_declaration");
        if (value != null) {
            try {
                brace_position_for_choice_declaration = Integer.parseInt((String) value);
            } catch (Exception ex) {
                this.brace_position_for_choice_declaration = SAME_LINE;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_brace_position_for_enumerated_declaration");
        if (value != null) {
            try {
                brace_position_for_enumerated_declaration = Integer.parseInt((String) value);
            } catch (Exception ex) {
                this.brace_position_for_enumerated_declaration = SAME_LINE;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_brace_position_for_integer_declaration");
        if (value != null) {
            try {
                brace_position_for_integer_declaration = Integer.parseInt((String) value);
            } catch (Exception ex) {
                this.brace_position_for_integer_declaration = SAME_LINE;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_brace_position_for_sequence_or_set_declaration");
        if (value != null) {
            try {
                brace_position_for_sequence_or_set_declaration = Integer.parseInt((String) value);
            } catch (Exception ex) {
                this.brace_position_for_sequence_or_set_declaration = SAME_LINE;
            }
        }

        // This key matches the one getMap writes for
        // brace_position_for_sequence_of_or_set_of_values.
        value = setting.get("org.alvidor.asndt.core.formatter_brace_position_for_sequence_of_set_of_values");
        if (value != null) {
            try {
                brace_position_for_sequence_of_or_set_of_values = Integer.parseInt((String) value);
            } catch (Exception ex) {
                this.brace_position_for_sequence_of_or_set_of_values = SAME_LINE;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_brace_position_for_composite_values");
        if (value != null) {
            try {
                brace_position_for_composite_values = Integer.parseInt((String) value);
            } catch (Exception ex) {
                this.brace_position_for_composite_values = SAME_LINE;
            }
        }

        // space
        value = setting.get("org.alvidor.asndt.core.formatter.insert_space_before_assignment_operator");
        // Space flags become true only for the exact string "insert". "do not insert" and any
        // other present value set false.
        if (value != null) {
            // For example, a map holding "do not insert" here turns off the space before the
            // assignment operator.
            insert_space_before_assignment_operator = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter.insert_space_after_assignment_operator");
        if (value != null) {
            insert_space_after_assignment_operator = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_opening_brace");
        if (value != null) {
            insert_space_before_opening_brace = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_opening_brace");
        if (value != null) {
            insert_space_after_opening_brace = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_closing_brace");
        if (value != null) {
            insert_space_before_closing_brace = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_closing_brace");
        if (value != null) {
            insert_space_after_closing_brace = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_opening_parenthesis");
        if (value != null) {
            insert_space_before_opening_parenthesis = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_opening_parenthesis");
        if (value != null) {
            insert_space_after_opening_parenthesis = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_closing_parenthesis");
        if (value != null) {
            insert_space_before_closing_parenthesis = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_closing_parenthesis");
        if (value != null) {
            insert_space_after_closing_parenthesis = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_opening_bracket");
        if (value != null) {
            insert_space_before_opening_brackets = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_opening_bracket");
        if (value != null) {
            insert_space_after_opening_brackets = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_closing_bracket");
        if (value != null) {
            insert_space_before_closing_brackets = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_closing_bracket");
        if (value != null) {
            insert_space_after_closing_brackets = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_comma");
        if (value != null) {
            insert_space_before_comma = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_comma");
        if (value != null) {
            insert_space_after_comma = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_colon");
        if (value != null) {
            insert_space_before_colon = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_colon");
        if (value != null) {
            insert_space_after_colon = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_semicolon");
        if (value != null) {
            insert_space_before_semicolon = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_semicolon");
        if (value != null) {
            insert_space_after_semicolon = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_dot");
        if (value != null) {
            insert_space_before_dot = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_dot");
        if (value != null) {
            insert_space_after_dot = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_dot_dot");
        if (value != null) {
        	insert_space_before_dot_dot = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_dot_dot");
        if (value != null) {
        	insert_space_after_dot_dot = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter.insert_space_before_ellipsis");
        if (value != null) {
            insert_space_before_ellipsis = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter.insert_space_after_ellipsis");
        if (value != null) {
            insert_space_after_ellipsis = "insert".equals(value);
        }

        // The key lacks "_operator" but matches the key getMap writes, so the field round-trips.
        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_before_less_than");
        if (value != null) {
        	insert_space_before_less_than_operator = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_space_after_less_than");
        if (value != null) {
        	insert_space_after_less_than_operator = "insert".equals(value);
        }

        //blank lines
        value = setting.get("org.alvidor.asndt.core.formatter_blank_lines_between_module_definitions");
        // Blank-line counts parse the same way as the brace settings, but each has its own
        // fallback value when parsing fails.
        if (value != null) {
            try {
                blank_lines_between_module_definitions = Integer.parseInt((String) value);
            } catch (Exception ex) {
            	// An unparsable value gives 4 here, while setDefaultSettings gives this field 1.
            	blank_lines_between_module_definitions = 4;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_blank_lines_before_exports_declarations");
        if (value != null) {
            try {
            	blank_lines_before_exports_declarations = Integer.parseInt((String) value);
            } catch (Exception ex) {
            	// An unparsable value sets 1. For example, "one" gives one blank line before
            	// exports.
            	blank_lines_before_exports_declarations = 1;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_blank_lines_before_imports_declarations");
        if (value != null) {
            try {
            	blank_lines_before_imports_declarations = Integer.parseInt((String) value);
            } catch (Exception ex) {
            	blank_lines_before_imports_declarations = 1;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_blank_lines_between_symbols_from_modules");
        if (value != null) {
            try {
            	blank_lines_between_symbols_from_modules = Integer.parseInt((String) value);
            } catch (Exception ex) {
            	blank_lines_between_symbols_from_modules = 1;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_blank_lines_before_assignments");
        if (value != null) {
            try {
            	blank_lines_before_assignments = Integer.parseInt((String) value);
            } catch (Exception ex) {
            	blank_lines_before_assignments = 1;
            }
        }

        value = setting.get("org.alvidor.asndt.core.formatter_blank_lines_between_assignments");
        if (value != null) {
            try {
            	blank_lines_between_assignments = Integer.parseInt((String) value);
            } catch (Exception ex) {
            	blank_lines_between_assignments = 1;
            }
        }

        //insert new lines
        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_module_definitive_identifier");
        // New-line flags follow the "insert" rule. A missing key keeps the current value.
        if (value != null) {
            insert_new_line_after_module_definitive_identifier = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_keyword_definitions");
        if (value != null) {
            insert_new_line_after_keyword_definitions = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_assignment_operator");
        if (value != null) {
            insert_new_line_after_assignment_operator = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_keyword_exports");
        if (value != null) {
            insert_new_line_after_keyword_exports = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_keyword_imports");
        if (value != null) {
            insert_new_line_after_keyword_imports = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_before_keyword_from");
        if (value != null) {
            insert_new_line_before_keyword_from = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_keyword_from");
        if (value != null) {
            insert_new_line_after_keyword_from = "insert".equals(value);
        }

        // The long key matches the one getMap writes for
        // insert_new_line_in_bit_string_declaration_body.
        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_each_named_bit_in_bit_string_declaration_body");
        if (value != null) {
            insert_new_line_in_bit_string_declaration_body = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_each_enumerated_value_in_enumerated_declaration_body");
        if (value != null) {
            insert_new_line_in_enumerated_declaration_body = "insert".equals(value);
        }

        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_each_named_number_in_integer_declaration_body");
        if (value != null) {
            insert_new_line_in_integer_declaration_body = "insert".equals(value);
        }

        // This is the last mapped setting. Any key in setting that none of these reads names is
        // ignored.
        value = setting.get("org.alvidor.asndt.core.formatter_insert_new_line_after_each_component_value_in_sequence_of_set_of_value");
        if (value != null) {
            insert_new_line_in_sequence_of_set_of_value_body = "insert".equals(value);
        }
    }


	/**
	 * Assigns a value to every mutable field except initial_indentation_level, overwriting
	 * anything an earlier set call applied. The constructors depend on this running before set, so
	 * that keys missing from a map get these values.
	 */
	public void setDefaultSettings() {
        // Takes the platform line separator from the system property, with "\n" as the fallback
        // when the property is missing. This field has no map key, so set never changes it.
        line_separator = System.getProperty("line.separator", "\n"); //$NON-NLS-1$//$NON-NLS-2$
        // Defaults to TAB, so getMap writes "tab" for an untouched instance.
        tab_char = TAB;
        use_tabs_only_for_leading_indentations = false;
        // indentation_size and tab_size both start at 4. Only tab_size can later be changed
        // through a map.
        indentation_size = 4;
        tab_size = 4;
        
        align_components_in_columns = false;
        
        indent_assignments_within_module_definition = true;
        indent_symbols_within_exports = true;
        indent_symbols_from_modules_within_imports = true;
        indent_named_bits_within_bit_strings = true;
        indent_alternatives_within_choices = true;
        indent_enumerated_values_within_enumerateds = true;
        indent_named_numbers_within_integers = true;
        indent_component_types_within_sequence_sets = true;
        indent_values_within_sequence_of_set_of_values = true;
        indent_component_value_within_composite_values = true;
        
        // Every brace setting starts at SAME_LINE, the same value set uses as its fallback when
        // parsing fails.
        brace_position_for_bit_string_declaration = SAME_LINE;
        brace_position_for_choice_declaration = SAME_LINE;
        brace_position_for_enumerated_declaration = SAME_LINE;
        brace_position_for_integer_declaration = SAME_LINE;
        brace_position_for_sequence_or_set_declaration = SAME_LINE;
        brace_position_for_sequence_of_or_set_of_values = SAME_LINE;
        brace_position_for_composite_values = SAME_LINE;
        
        //space
        insert_space_before_assignment_operator = true;
        // Spaces around the assignment operator and inside braces default on, while spaces around
        // parentheses default off.
        insert_space_after_assignment_operator = true;
        insert_space_before_opening_brace = true;
        insert_space_after_opening_brace = true;
        insert_space_before_closing_brace = true;
        insert_space_after_closing_brace = false;
        insert_space_before_opening_parenthesis = false;
        insert_space_after_opening_parenthesis = false;
        insert_space_before_closing_parenthesis = false;
        insert_space_after_closing_parenthesis = false;
        insert_space_before_opening_brackets = true;
        insert_space_after_opening_brackets = false;
        insert_space_before_closing_brackets = false;
        insert_space_after_closing_brackets = true;
        insert_space_before_comma = false;
        insert_space_after_comma = true;
        insert_space_before_colon = false;
        insert_space_after_colon = false;
        insert_space_before_semicolon = false;
        insert_space_after_semicolon = false;
        insert_space_before_dot = false;
        insert_space_after_dot = false;
        insert_space_before_dot_dot = false;
        insert_space_after_dot_dot = false;
        insert_space_before_ellipsis = false;
        insert_space_after_ellipsis = false;
        insert_space_before_less_than_operator = false;
        insert_space_after_less_than_operator = false;
        
        //blank lines
        blank_lines_between_module_definitions = 1;
        // All blank-line counts default to 1.
        blank_lines_before_exports_declarations = 1;
        blank_lines_before_imports_declarations = 1;
        blank_lines_between_symbols_from_modules = 1;
        blank_lines_before_assignments = 1;
        blank_lines_between_assignments = 1;
        
        //insert new lines
        insert_new_line_after_module_definitive_identifier = true;
        // With these defaults getMap writes "insert" for the definitions and assignment-operator
        // new lines and "do not insert" after EXPORTS.
        insert_new_line_after_keyword_definitions = true;
        insert_new_line_after_assignment_operator = true;
        insert_new_line_after_keyword_exports = false;
        insert_new_line_after_keyword_imports = true;
        insert_new_line_before_keyword_from = true;
        insert_new_line_after_keyword_from = false;
        // Each per-item new-line flag defaults to false, so getMap writes "do not insert" for all
        // four.
        insert_new_line_in_bit_string_declaration_body = false;
        insert_new_line_in_enumerated_declaration_body = false;
        insert_new_line_in_integer_declaration_body = false;
        insert_new_line_in_sequence_of_set_of_value_body = false;
    }
}
