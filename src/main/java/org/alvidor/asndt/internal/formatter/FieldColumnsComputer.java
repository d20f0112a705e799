/*
 * Measures widths for aligning field specifications and the syntax words before each field name or
 * setting. Each field-spec visit records the widest primitive field name. Each literal token moves
 * a counter forward, and the next field-name or setting visit records that run of words as a
 * candidate widest run, then resets the counter to zero. OptionalGroup visits send their inner
 * items back through this same visitor, so words inside a group belong to the current run.
 * computeColumns, called after the visits, turns both maxima into start columns counted from
 * initialColumn.
 */
package org.alvidor.asndt.internal.formatter;

import java.util.Iterator;
import java.util.List;

import org.alvidor.asndt.core.dom.ASTNode;
import org.alvidor.asndt.core.dom.DefaultASTVisitor;
import org.alvidor.asndt.core.dom.FixedTypeValueFieldSpec;
import org.alvidor.asndt.core.dom.FixedTypeValueSetFieldSpec;
import org.alvidor.asndt.core.dom.LiteralToken;
import org.alvidor.asndt.core.dom.ObjectFieldSpec;
import org.alvidor.asndt.core.dom.ObjectSetFieldSpec;
import org.alvidor.asndt.core.dom.OptionalGroup;
import org.alvidor.asndt.core.dom.PrimitiveFieldName;
import org.alvidor.asndt.core.dom.TokenOrGroupSpec;
import org.alvidor.asndt.core.dom.TypeFieldSpec;
import org.alvidor.asndt.core.dom.TypeSetting;
import org.alvidor.asndt.core.dom.ValueSetSetting;
import org.alvidor.asndt.core.dom.ValueSetting;
import org.alvidor.asndt.core.dom.VariableTypeValueFieldSpec;
import org.alvidor.asndt.core.dom.VariableTypeValueSetFieldSpec;

public class FieldColumnsComputer extends DefaultASTVisitor {

    public static final int SPACES_AFTER_EACH_COLUMN = 1;

    public CodeFormatterOptions options;
    public int initialColumn;

    /**
     * Width printed since the last reset. Only the four field-name and setting visits set it back
     * to 0, and names printed by printName also add to it.
     */
    private int column = 0;
    private boolean hasSpace;

    /**
     * -1 means nothing was seen; computeColumns then adds -1 + 1 = 0, so that column falls on
     * initialColumn.
     */
    private int maxFieldNameLength = -1;
    private int maxLiteralLength = -1;

    public FieldColumnsComputer( CodeFormatterOptions options, int initialColumn ) {
        this.options = options;
        this.initialColumn = initialColumn;
    }

    /**
     * A field-spec visit measures only the name; the rest of the spec is not walked.
     */
    public boolean visit( FixedTypeValueFieldSpec node ) {
        PrimitiveFieldName name = node.getName();
        printName( name );
        return false;
    }

    public boolean visit( FixedTypeValueSetFieldSpec node ) {
        PrimitiveFieldName name = node.getName();
        printName( name );
        return false;
    }

    public boolean visit( ObjectFieldSpec node ) {
        PrimitiveFieldName name = node.getName();
        printName( name );
        return false;
    }

    public boolean visit( ObjectSetFieldSpec node ) {
        PrimitiveFieldName name = node.getName();
        printName( name );
        return false;
    }

    public boolean visit( TypeFieldSpec node ) {
        PrimitiveFieldName name = node.getName();
        printName( name );
        return false;
    }

    public boolean visit( VariableTypeValueFieldSpec node ) {
        PrimitiveFieldName name = node.getName();
        printName( name );
        return false;
    }

    public boolean visit( VariableTypeValueSetFieldSpec node ) {
        PrimitiveFieldName name = node.getName();
        printName( name );
        return false;
    }

    /**
     * Each token is followed by one pretend space, so TYPE, IDENTIFIED and BY leave column at 4 +
     * 1 + 10 + 1 + 2 + 1 = 19.
     */
    public boolean visit( LiteralToken node ) {
        print( node.getToken() );
        space();
        return false;
    }

    /**
     * A field name ends the current run of literal words: the run's width becomes the new maximum
     * if it is wider, and counting starts again at 0. hasSpace is left unchanged.
     */
    public boolean visit( PrimitiveFieldName node ) {
        if ( column > maxLiteralLength )
        {
            maxLiteralLength = column;
        }
        this.column = 0;
        return false;
    }

    /**
     * A setting ends a run of words in the same way a field name does.
     */
    public boolean visit( TypeSetting node ) {
        if ( column > maxLiteralLength )
        {
            maxLiteralLength = column;
        }
        this.column = 0;
        return false;
    }

    public boolean visit( ValueSetSetting node ) {
        if ( column > maxLiteralLength )
        {
            maxLiteralLength = column;
        }
        this.column = 0;
        return false;
    }

    public boolean visit( ValueSetting node ) {
        if ( column > maxLiteralLength )
        {
            maxLiteralLength = column;
        }
        this.column = 0;
        return false;
    }

    /**
     * Group items go back through accept on this visitor, so their words continue the current run;
     * the brackets of the group add no width.
     */
    public boolean visit( OptionalGroup node ) {
        List optionalSyntaxList = node.optionalSyntaxList();
        for ( Iterator it = optionalSyntaxList.iterator(); it.hasNext(); )
        {
            TokenOrGroupSpec tokenOrGroupSpec = ( TokenOrGroupSpec ) it.next();
            tokenOrGroupSpec.accept( this );
        }
        return false;
    }

    public AlignedFieldColumns computeColumns()
    {
        AlignedFieldColumns columns = new AlignedFieldColumns();
        // Neither column depends on the other; both are counted from initialColumn. With
        // initialColumn 4, names up to 8 and a widest run of 19, the governor column is 13 and the
        // field name column is 24.
        columns.governorColumn = this.initialColumn + this.maxFieldNameLength + SPACES_AFTER_EACH_COLUMN;
        columns.fieldNameColumn = this.initialColumn + this.maxLiteralLength + SPACES_AFTER_EACH_COLUMN;
        return columns;
    }

    /**
     * The width is a difference because column still holds everything printed earlier.
     */
    private boolean printName( PrimitiveFieldName name )
    {
        int start = this.column;
        print( name.getIdentifier() );
        int end = this.column;
        int length = end - start;
        if ( maxFieldNameLength < length )
        {
            maxFieldNameLength = length;
        }
        return false;
    }

    private void space()
    {
        if ( !this.hasSpace )
        {
            this.column++;
            this.hasSpace = true;
        }
    }

    private void print( Object object )
    {
        String s = object.toString();
        this.column += s.length();
        this.hasSpace = false;
    }

    /**
     * Reaching this fallback throws a RuntimeException, so only node types with their own visit
     * method here may be handed to this computer.
     */
    protected boolean visitNode( ASTNode node ) {
        throw new RuntimeException( "Should not invoke" ); //$NON-NLS-1$
    }

}
