/*
 * Measures how wide each part of a list of component lines would be when printed, so the lines can
 * be aligned in columns. Each visit pretends to print a name, a tag and a tagging keyword by
 * moving a character counter forward instead of writing text. It keeps the widest name, tag and
 * tagging keyword seen so far. Once every component has been visited, computeColumns turns those
 * widest values into start columns counted from initialColumn. Every visit returns false, so child
 * nodes are not walked, and only the parts printed here are measured.
 */
package org.alvidor.asndt.internal.formatter;

import org.alvidor.asndt.core.dom.ASTNode;
import org.alvidor.asndt.core.dom.ComponentValue;
import org.alvidor.asndt.core.dom.ComponentsOfType;
import org.alvidor.asndt.core.dom.DefaultASTVisitor;
import org.alvidor.asndt.core.dom.IntegerLiteral;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.NamedType;
import org.alvidor.asndt.core.dom.SimpleComponentType;
import org.alvidor.asndt.core.dom.TaggedType;
import org.alvidor.asndt.core.dom.Type;

public class ComponentColumnsComputer extends DefaultASTVisitor {

    public static final int SPACES_AFTER_EACH_COLUMN = 1;

    public CodeFormatterOptions options;
    public int initialColumn;

    /**
     * Running count of pretend-printed characters; it is never reset, so each width is the
     * difference between two readings.
     */
    private int column;
    /**
     * True when the last pretend output was a space, so calling space() twice in a row adds only
     * one character.
     */
    private boolean hasSpace;

    /**
     * Each maximum starts at -1, meaning nothing of that kind was seen; computeColumns then adds
     * -1 + 1 = 0, so an unused column takes no width.
     */
    private int maxNameLength = -1;
    private int maxTagLength = -1;
    private int maxTaggingLength = -1;

    public ComponentColumnsComputer( CodeFormatterOptions options, int initialColumn ) {
        this.options = options;
        this.initialColumn = initialColumn;
    }

    public boolean visit( NamedType node ) {
        printName( node.getName() );
        space();
        prinComponentType( node.getType() );
        return false;
    }

    public boolean visit( SimpleComponentType node ) {
        printName( node.getName() );
        space();
        prinComponentType( node.getType() );
        return false;
    }

    /**
     * The keyword is never passed to print; its fixed width of 13 characters only raises the name
     * maximum, so COMPONENTS OF lines share the name column.
     */
    public boolean visit( ComponentsOfType node ) {
        int length = "COMPONENTS OF".length();
        if ( maxNameLength < length )
        {
            maxNameLength = length;
        }
        space();
        prinComponentType( node.getImportType() );
        return false;
    }

    /**
     * Value lines add only to the name width; they have no tag or tagging part.
     */
    public boolean visit( ComponentValue node ) {
        printName( node.getName() );
        return false;
    }

    public AlignedComponentColumns computeColumns()
    {
        AlignedComponentColumns columns = new AlignedComponentColumns();
        // The columns are chained: with initialColumn 4, names up to 10, tags up to 5 and tagging
        // up to 8, the tag column is 15, tagging is 21 and component is 30.
        columns.tagColumn = this.initialColumn + this.maxNameLength + SPACES_AFTER_EACH_COLUMN;
        columns.taggingColumn = columns.tagColumn + this.maxTagLength + SPACES_AFTER_EACH_COLUMN;
        columns.componentColumn = columns.taggingColumn + this.maxTaggingLength + SPACES_AFTER_EACH_COLUMN;
        return columns;
    }

    private boolean printName( Name name )
    {
        int start = this.column;
        print( name.getIdentifier() );
        int end = this.column;
        int length = end - start;
        if ( maxNameLength < length )
        {
            maxNameLength = length;
        }
        return false;
    }

    /**
     * Only tagged types add width; any other type leaves the tag and tagging maxima as they are.
     * For example, "[APPLICATION 3]" with no bracket spaces measures 1 + 11 + 1 + 1 + 1 = 15.
     */
    private void prinComponentType( Type type )
    {
        if ( type instanceof TaggedType )
        {
            int start = this.column;
            print( "[" );
            if ( options.insert_space_after_opening_brackets )
            {
                space();
            }
            TaggedType taggedType = ( TaggedType ) type;
            int tagClass = taggedType.getTagClass();
            IntegerLiteral tagNumber = taggedType.getTagNumber();
            // context-specific tags (128) are written without a class keyword
            if ( tagClass != 128 )
            {
                // A class value other than the three listed prints no keyword, but a tag number,
                // if present, is still put after a space.
                switch ( tagClass )
                {
                    case 0:
                        print( "UNIVERSAL" );
                        break;
                    case 64:
                        print( "APPLICATION" );
                        break;
                    case 192:
                        print( "PRIVATE" );
                        break;
                    default:
                        break;
                }
                if ( tagNumber != null )
                {
                    space();
                    print( tagNumber.getToken() );
                }
            }
            else if ( tagNumber != null )
            {
                print( tagNumber.getToken() );
            }
            if ( options.insert_space_before_closing_brackets )
            {
                space();
            }
            print( "]" );
            int end = this.column;
            int length = end - start;
            if ( maxTagLength < length )
            {
                maxTagLength = length;
            }
            int taggingMode = taggedType.getTaggingMode();
            // -1 means there is no tagging keyword; 0 gives EXPLICIT and any other value gives
            // IMPLICIT, both 8 characters wide.
            if ( taggingMode != -1 )
            {
                start = this.column;
                print( taggingMode == 0 ? "EXPLICIT" : "IMPLICIT" );
                end = this.column;
                length = end - start;
                if ( maxTaggingLength < length )
                {
                    maxTaggingLength = length;
                }
            }
        }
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
     * Reaching this fallback throws a RuntimeException, so this computer must only be given node
     * types that have their own visit method here.
     */
    protected boolean visitNode( ASTNode node ) {
        throw new RuntimeException( "Should not invoke" ); //$NON-NLS-1$
    }

}
