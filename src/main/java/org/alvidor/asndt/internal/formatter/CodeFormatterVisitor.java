/*
 * Prints an ASN.1 syntax tree as formatted source text into a buffer that getFormattedContent
 * returns. Each visit method writes the keywords and punctuation of one node kind, calls accept on
 * its children itself and returns false. Helpers such as comma and openBrace add the blanks that
 * the option flags request. All output passes through print, which tracks the column, and newLine,
 * which writes the separator and the indentation. Comments come from a shared list and are removed
 * as they are printed. Block bodies first run a column computer over their children, store the
 * result for nested visits to pad to, and restore the outer value afterwards.
 */
package org.alvidor.asndt.internal.formatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.alvidor.asndt.core.dom.ASTNode;
import org.alvidor.asndt.core.dom.ActualParameter;
import org.alvidor.asndt.core.dom.ActualParameterList;
import org.alvidor.asndt.core.dom.AllExclusions;
import org.alvidor.asndt.core.dom.Assignment;
import org.alvidor.asndt.core.dom.AtNotation;
import org.alvidor.asndt.core.dom.BinStringLiteral;
import org.alvidor.asndt.core.dom.BitStringType;
import org.alvidor.asndt.core.dom.BooleanLiteral;
import org.alvidor.asndt.core.dom.BooleanType;
import org.alvidor.asndt.core.dom.CharacterStringLiteral;
import org.alvidor.asndt.core.dom.CharacterStringType;
import org.alvidor.asndt.core.dom.ChoiceType;
import org.alvidor.asndt.core.dom.ChoiceValue;
import org.alvidor.asndt.core.dom.ClassFieldType;
import org.alvidor.asndt.core.dom.ClassGovernor;
import org.alvidor.asndt.core.dom.ClassParameter;
import org.alvidor.asndt.core.dom.Comment;
import org.alvidor.asndt.core.dom.CompilationUnitDeclaration;
import org.alvidor.asndt.core.dom.ComponentConstraint;
import org.alvidor.asndt.core.dom.ComponentType;
import org.alvidor.asndt.core.dom.ComponentValue;
import org.alvidor.asndt.core.dom.ComponentsOfType;
import org.alvidor.asndt.core.dom.CompositeValue;
import org.alvidor.asndt.core.dom.ConstrainedType;
import org.alvidor.asndt.core.dom.Constraint;
import org.alvidor.asndt.core.dom.ConstraintSpec;
import org.alvidor.asndt.core.dom.ContentsConstraint;
import org.alvidor.asndt.core.dom.DateTimeType;
import org.alvidor.asndt.core.dom.DateType;
import org.alvidor.asndt.core.dom.DefaultASTVisitor;
import org.alvidor.asndt.core.dom.DefaultSyntax;
import org.alvidor.asndt.core.dom.DefinedObjectClass;
import org.alvidor.asndt.core.dom.DefinedType;
import org.alvidor.asndt.core.dom.DefinedValue;
import org.alvidor.asndt.core.dom.DummyGovernor;
import org.alvidor.asndt.core.dom.DummyReference;
import org.alvidor.asndt.core.dom.DurationType;
import org.alvidor.asndt.core.dom.ElementSetSpec;
import org.alvidor.asndt.core.dom.ElementSetSpecs;
import org.alvidor.asndt.core.dom.Elements;
import org.alvidor.asndt.core.dom.EnumeratedType;
import org.alvidor.asndt.core.dom.Exports;
import org.alvidor.asndt.core.dom.ExtensionAdditionAlternative;
import org.alvidor.asndt.core.dom.ExtensionAdditionComponent;
import org.alvidor.asndt.core.dom.FieldName;
import org.alvidor.asndt.core.dom.FieldSetting;
import org.alvidor.asndt.core.dom.FieldSpec;
import org.alvidor.asndt.core.dom.FixedTypeValueFieldSpec;
import org.alvidor.asndt.core.dom.FixedTypeValueSetFieldSpec;
import org.alvidor.asndt.core.dom.GeneralizedTimeType;
import org.alvidor.asndt.core.dom.HexStringLiteral;
import org.alvidor.asndt.core.dom.Imports;
import org.alvidor.asndt.core.dom.IntegerLiteral;
import org.alvidor.asndt.core.dom.IntegerType;
import org.alvidor.asndt.core.dom.IntersectionElements;
import org.alvidor.asndt.core.dom.Intersections;
import org.alvidor.asndt.core.dom.ListValue;
import org.alvidor.asndt.core.dom.LiteralToken;
import org.alvidor.asndt.core.dom.LowerEndPoint;
import org.alvidor.asndt.core.dom.MaxLiteral;
import org.alvidor.asndt.core.dom.MinLiteral;
import org.alvidor.asndt.core.dom.MinusInfinityLiteral;
import org.alvidor.asndt.core.dom.ModuleDefinition;
import org.alvidor.asndt.core.dom.MultipleTypeConstraints;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.NamedNumber;
import org.alvidor.asndt.core.dom.NamedType;
import org.alvidor.asndt.core.dom.NullLiteral;
import org.alvidor.asndt.core.dom.NullType;
import org.alvidor.asndt.core.dom.NumberExceptionSpec;
import org.alvidor.asndt.core.dom.ObjIdComponent;
import org.alvidor.asndt.core.dom.ObjectAssignment;
import org.alvidor.asndt.core.dom.ObjectClass;
import org.alvidor.asndt.core.dom.ObjectClassAssignment;
import org.alvidor.asndt.core.dom.ObjectClassDefn;
import org.alvidor.asndt.core.dom.ObjectDescriptorType;
import org.alvidor.asndt.core.dom.ObjectFieldSpec;
import org.alvidor.asndt.core.dom.ObjectFieldType;
import org.alvidor.asndt.core.dom.ObjectFieldValue;
import org.alvidor.asndt.core.dom.ObjectIdentifierType;
import org.alvidor.asndt.core.dom.ObjectIdentifierValue;
import org.alvidor.asndt.core.dom.ObjectSetAssignment;
import org.alvidor.asndt.core.dom.ObjectSetFieldSpec;
import org.alvidor.asndt.core.dom.ObjectSetFieldType;
import org.alvidor.asndt.core.dom.OctetStringType;
import org.alvidor.asndt.core.dom.OptionalGroup;
import org.alvidor.asndt.core.dom.ParamGovernor;
import org.alvidor.asndt.core.dom.Parameter;
import org.alvidor.asndt.core.dom.ParameterList;
import org.alvidor.asndt.core.dom.ParenthesizedElementSetSpec;
import org.alvidor.asndt.core.dom.PatternConstraint;
import org.alvidor.asndt.core.dom.PermittedAlphabet;
import org.alvidor.asndt.core.dom.PlusInfinityLiteral;
import org.alvidor.asndt.core.dom.PresenceConstraint;
import org.alvidor.asndt.core.dom.PrimitiveFieldName;
import org.alvidor.asndt.core.dom.RealLiteral;
import org.alvidor.asndt.core.dom.RealType;
import org.alvidor.asndt.core.dom.RelativeOIDType;
import org.alvidor.asndt.core.dom.SelectionType;
import org.alvidor.asndt.core.dom.SequenceOfType;
import org.alvidor.asndt.core.dom.SequenceType;
import org.alvidor.asndt.core.dom.SetOfType;
import org.alvidor.asndt.core.dom.SetType;
import org.alvidor.asndt.core.dom.Setting;
import org.alvidor.asndt.core.dom.SimpleComponentType;
import org.alvidor.asndt.core.dom.SingleTypeConstraint;
import org.alvidor.asndt.core.dom.SizeConstraint;
import org.alvidor.asndt.core.dom.Symbol;
import org.alvidor.asndt.core.dom.SymbolsFromModule;
import org.alvidor.asndt.core.dom.SyntaxToken;
import org.alvidor.asndt.core.dom.TableConstraint;
import org.alvidor.asndt.core.dom.TaggedType;
import org.alvidor.asndt.core.dom.TimeOfDayType;
import org.alvidor.asndt.core.dom.TimeType;
import org.alvidor.asndt.core.dom.TokenOrGroupSpec;
import org.alvidor.asndt.core.dom.Type;
import org.alvidor.asndt.core.dom.TypeAssignment;
import org.alvidor.asndt.core.dom.TypeFieldSpec;
import org.alvidor.asndt.core.dom.TypeGovernor;
import org.alvidor.asndt.core.dom.TypeOfClass;
import org.alvidor.asndt.core.dom.TypeParameter;
import org.alvidor.asndt.core.dom.TypeSetting;
import org.alvidor.asndt.core.dom.TypeValueExceptionSpec;
import org.alvidor.asndt.core.dom.UTCTimeType;
import org.alvidor.asndt.core.dom.Unions;
import org.alvidor.asndt.core.dom.UpperEndPoint;
import org.alvidor.asndt.core.dom.Value;
import org.alvidor.asndt.core.dom.ValueAssignment;
import org.alvidor.asndt.core.dom.ValueParameter;
import org.alvidor.asndt.core.dom.ValueRange;
import org.alvidor.asndt.core.dom.ValueSet;
import org.alvidor.asndt.core.dom.ValueSetParameter;
import org.alvidor.asndt.core.dom.ValueSetSetting;
import org.alvidor.asndt.core.dom.ValueSetTypeAssignment;
import org.alvidor.asndt.core.dom.ValueSetting;
import org.alvidor.asndt.core.dom.VariableSyntax;
import org.alvidor.asndt.core.dom.VariableTypeValueFieldSpec;
import org.alvidor.asndt.core.dom.VariableTypeValueSetFieldSpec;
import org.alvidor.asndt.core.dom.WithSyntaxSpec;

/**
 * ASN.1解析树访问器一个或多个方法将AST树节点以适当的格式打印到内部缓冲区
 * 
 */
public class CodeFormatterVisitor extends DefaultASTVisitor {

	/*
	 * 格式化的选项
	 */
	CodeFormatterOptions options;
	/*
	 * 代码缩进字符串
	 */
	String indentation;
	/*
	 * Comments
	 */
	List<Comment> comments;
	/*
	 * 输出缓冲区
	 */
	private StringBuffer buf;
	/*
	 * 当前写入的列位置
	 */
	private int column;
	/*
	 * 当前缩进级别
	 */
	private int indent;
	/*
	 * 分量列对齐信息
	 */
	private AlignedComponentColumns componentColumns;
	/*
	 * 字段声明列对齐信息
	 */
	private AlignedFieldColumns fieldColumns;

	/**
	 * 构造函数
	 * @param options formatting options
	 * @param indentation code indent
	 * @param comments Comments
	 */
	public CodeFormatterVisitor(CodeFormatterOptions options,
			String indentation, List<Comment> comments) {
		// Column and indent start at zero. Only newLine writes the base indentation string, so the
		// first output line carries no indentation prefix.
		this.column = 0;
		this.indent = 0;
		this.options = options;
		this.indentation = indentation;
		this.comments = comments;
		this.buf = new StringBuffer();
	}

	/**
	 * 对齐组件列对齐信息
	 */
	private void alignToComponentColumnIfRequired() {
		// A null componentColumns means no alignment is active, so the type follows the preceding
		// blank directly. Otherwise spaces pad it out to the shared type column of the enclosing
		// SEQUENCE, SET, CHOICE or composite value.
		if (this.componentColumns != null)
			assureAlignToColumn(this.componentColumns.componentColumn);
	}

	/**
	 * 将字段方法和约束列对齐
	 */
	private void alignToFieldGovernorColumnIfRequired() {
		// Pads a field's type, class or field path to the governor column shared by the enclosing
		// CLASS or WITH SYNTAX body. Does nothing when no field columns are set.
		if (this.fieldColumns != null)
			assureAlignToColumn(this.fieldColumns.governorColumn);
	}

	/***
	 * 对齐字段名称列对齐信息
	 */
	private void alignToFieldNameColumnIfRequired() {
		// Pads a field name or a setting to the name column. Does nothing when no field columns
		// are set.
		if (this.fieldColumns != null)
			assureAlignToColumn(this.fieldColumns.fieldNameColumn);
	}

	/**
	 * 打印赋值
	 */
	private void assignment() {
		// Prints the ::= operator. The blank before it goes through space(), so it is skipped when
		// the buffer already ends in whitespace.
		if (this.options.insert_space_before_assignment_operator)
			space();
		this.print("::=");
		if (this.options.insert_space_after_assignment_operator)
			space();
	}

	/**
	 * 对齐
	 * @param alignColumn 插入所需空格
	 */
	private void assureAlignToColumn(int alignColumn) {
		// Pads with spaces until column reaches alignColumn. If the text is already at or past
		// that column, nothing is written, so an overlong name is never cut. Example: column 5 and
		// alignColumn 9 give four spaces.
		while (this.column < alignColumn)
			this.print(" ");
	}

	/***
	 * 后退一个打印字符
	 */
	private void backspace() {
		if (this.buf.length() > 0) {
			int index = this.buf.length() - 1;
			if (this.buf.charAt(index) == ' ')
				index--;
			this.buf.setLength(index);
		}
	}

	/***
	 * 结束块
	 * @param allowSpaceAfter 允许大括号后的空格
	 */
	private void closeBrace(boolean allowSpaceAfter) {
		// allowSpaceAfter lets a caller drop the trailing blank even when
		// insert_space_after_closing_brace is set. The multi-line block visitors pass false,
		// because their brace ends the construct's last line.
		if (this.options.insert_space_before_closing_brace)
			space();
		this.print("}");
		if (this.options.insert_space_after_closing_brace && allowSpaceAfter)
			space();
	}

	/**
	 * 方括号的关闭
	 */
	private void closeBracket() {
		if (this.options.insert_space_before_closing_brackets)
			space();
		this.print("]");
		if (this.options.insert_space_after_closing_brackets)
			space();
	}

	/***
	 * 关闭括号
	 */
	private void closeParenthesis() {
		if (this.options.insert_space_before_closing_parenthesis)
			space();
		this.print(")");
		if (this.options.insert_space_after_closing_parenthesis)
			space();
	}

	/***
	 * 冒号
	 */
	private void colon() {
		if (this.options.insert_space_before_colon)
			space();
		this.print(":");
		if (this.options.insert_space_after_colon)
			space();
	}

	/***
	 * 逗号
	 */
	private void comma() {
		// Like the other punctuation helpers, every blank goes through space(), so an existing
		// blank is never doubled. Example: with insert_space_before_comma set after text that
		// already ends in a blank, only the comma is added.
		if (this.options.insert_space_before_comma)
			space();
		this.print(",");
		if (this.options.insert_space_after_comma)
			space();
	}

	/***
	 * 指定位置发现评论
	 * @param position 位置
	 * @return 评论列表
	 */
	private List<Comment> commentsBefore(int position) {
		// Takes the leading run of comments whose sourceEnd is below position and stops at the
		// first one that reaches it, so the list must be ordered by position. Each comment taken
		// is removed from the shared list, which the constructor stores as passed in. As a result
		// every comment is printed once, and the list must support Iterator.remove. Returns null,
		// never an empty list, when there is nothing to take or no list at all, and callers test
		// for null.
		if (this.comments == null)
			return null;
		ArrayList<Comment> found = new ArrayList<Comment>();
		for (Iterator<Comment> it = this.comments.iterator(); it.hasNext();) {
			Comment comment = it.next();
			if (comment.sourceEnd >= position)
				break;
			found.add(comment);
			it.remove();
		}
		return found.size() == 0 ? null : found;
	}

	/***
	 * 创建缩进字符串
	 * @param indentationLevel 缩进级别
	 * @return 缩进字符串
	 */
	private String createIndentationString(int indentationLevel) {
		// A negative level throws IllegalArgumentException. newLine would reach it if indent were
		// decremented more often than incremented.
		if (indentationLevel < 0)
			throw new IllegalArgumentException();
		int tabs = 0, spaces = 0;
		// TAB: 制表符, SPACE: 空格, MIXED: 混合
		switch (this.options.tab_char) {
		// TAB gives one tab per level, and SPACE gives tab_size spaces per level. MIXED counts
		// indentation_size spaces per level and turns each full tab_size of them into a tab.
		// Example: MIXED at level 3, with indentation_size 4 and tab_size 8, gives 12 space
		// equivalents, so 1 tab and 4 spaces. Any other tab_char, or level 0, gives an empty
		// string.
		case CodeFormatterOptions.TAB:
			tabs = indentationLevel;
			break;
		case CodeFormatterOptions.SPACE:
			spaces = indentationLevel * this.options.tab_size;
			break;
		case CodeFormatterOptions.MIXED:
			int tabSize = this.options.tab_size;
			int spaceEquivalents = indentationLevel
					* this.options.indentation_size;
			tabs = spaceEquivalents / tabSize;
			spaces = spaceEquivalents % tabSize;
			break;
		default:
			return "";
		}
		if (tabs == 0 && spaces == 0)
			return "";
		// print counts a tab as one column, so column measures characters, not visual width.
		StringBuffer buffer = new StringBuffer(tabs + spaces);
		for (int i = 0; i < tabs; i++)
			buffer.append('\t');
		for (int i = 0; i < spaces; i++)
			buffer.append(' ');
		return buffer.toString();
	}

	/***
	 * Dot
	 */
	private void dot() {
		if (this.options.insert_space_before_dot)
			space();
		this.print(".");
		if (this.options.insert_space_after_dot)
			space();
	}

	/***
	 * Dot - dot
	 */
	private void dotdot() {
		// Separates the end points of a value range. With neither dot-dot spacing option set, it
		// gives 0..7.
		if (this.options.insert_space_before_dot_dot)
			space();
		this.print("..");
		if (this.options.insert_space_after_dot_dot)
			space();
	}

	/***
	 * 省略号
	 */
	private void ellipsis() {
		// Used for extension markers and for a TableConstraint that has no object set.
		if (this.options.insert_space_before_ellipsis)
			space();
		this.print("...");
		if (this.options.insert_space_after_ellipsis)
			space();
	}

	/***
	 * 完成块缩进
	 * @param braceType 大括号位置
	 */
	private void finishBrace(int braceType) {
		// NEXT_LINE_INDENTED: 下一行并缩进
		switch (braceType) {
		// Only NEXT_LINE_INDENTED changed indent in startBrace, so only it is undone here.
		case CodeFormatterOptions.NEXT_LINE_INDENTED:
			this.indent--;
			break;
		}
	}

	/***
	 * 得到格式化后的文件内容
	 * @return 格式化后的内容
	 */
	public String getFormattedContent() {
		// Returns everything printed so far. The buffer is created only in the constructor, so a
		// second tree visited with the same instance is appended after the first.
		return this.buf.toString();
	}

	/***
	 * 判断指定位置之前有无评论
	 * @param position 位置
	 * @return true表示有,false表示没有
	 */
	private boolean hasCommentBefore(int position) {
		// Looks only at the first remaining comment, because the loop returns on its first pass.
		// It returns true when that comment ends before position. commentsBefore removes comments
		// from the front in order, so the first entry is the earliest unprinted comment. This
		// answers whether anything is pending without scanning or changing the list.
		if (this.comments == null)
			return false;
		for (Iterator<Comment> it = this.comments.iterator(); it.hasNext();) {
			Comment comment = it.next();
			if (comment.sourceEnd < position)
				return true;
			return false;
		}
		return false;
	}

	/***
	 * 小于号
	 */
	private void less() {
		// Marks an excluded end point. It comes after a lower value or before an upper one, as in
		// 0<..<10 with no spacing options set.
		if (this.options.insert_space_before_less_than_operator)
			space();
		this.print("<");
		if (this.options.insert_space_after_less_than_operator)
			space();
	}

	/***
	 * 插入新行
	 */
	private void newLine() {
		// 从输出缓冲区移除空格
		if (this.buf.length() > 0) {
			// Trailing blanks are cut before the separator so that no line ends in spaces. Only '
			// ' is removed, so a tab or any other character stops the backward scan.
			int index = this.buf.length() - 1;
			while (this.buf.charAt(index) == ' ')
				index--;
			index++;
			this.buf.setLength(index);
		}
		// The base indentation string is printed before column is reset, so columns count from
		// after it and only the level indentation added next is counted. Example: in SPACE mode
		// with tab_size 4 and indent 2, column ends at 8 whatever the base string is.
		this.buf.append(options.line_separator);
		// 缩进代码
		this.print(this.indentation);
		// 列号
		this.column = 0;
		// 代码缩进
		this.print(this.createIndentationString(this.indent));
	}

	/***
	 * 打印大括号
	 */
	private void openBrace() {
		// The block visitors call startBrace first, and that call may already have started a new
		// line. In that case the blank before the brace is skipped, because the buffer ends in
		// whitespace.
		if (this.options.insert_space_before_opening_brace)
			space();
		this.print("{");
		if (this.options.insert_space_after_opening_brace)
			space();
	}

	/***
	 * 方括号的开放
	 * @param alignColumn 列基准
	 */
	private void openBracket(int alignColumn) {
		// The optional blank comes first, then padding to alignColumn when it is not -1. An
		// aligned bracket therefore lands on its column whether or not the blank was added.
		if (this.options.insert_space_before_opening_brackets)
			space();
		if (alignColumn != -1)
			assureAlignToColumn(alignColumn);
		print("[");
		if (this.options.insert_space_after_opening_brackets)
			space();
	}

	/***
	 * 打印左括号
	 */
	private void openParenthesis() {
		if (this.options.insert_space_before_opening_parenthesis)
			space();
		this.print("(");
		if (this.options.insert_space_after_opening_parenthesis)
			space();
	}

	/**
	 * 打印语法树节点结束位置之前尚未打印的评论文本
	 * @param node 将访问完毕的语法树节点
	 */
	@Override
	public void postVisit(ASTNode node) {
		// Flushes comments whose sourceEnd is at most node.sourceEnd, so a trailing comment inside
		// the node is printed right after it instead of before the next node. The hasCommentBefore
		// test avoids building a list when nothing is pending.
		if (hasCommentBefore(node.sourceEnd + 1))
			printCommentsAndEndLine(commentsBefore(node.sourceEnd + 1));
	}

	/**
	 * 首先将语法树节点之前的评论文本全部打印, 再访问语法树节点
	 * @param node 将要访问的语法树节点
	 */
	@Override
	public void preVisit(ASTNode node) {
		// Comments that end strictly before the node start are printed first.
		// printCommentsAndEndLine breaks the line after a line-end comment, so the node does not
		// land inside that comment.
		if (hasCommentBefore(node.sourceStart))
			printCommentsAndEndLine(commentsBefore(node.sourceStart));
	}

	/***
	 * 打印对象
	 * @param object 指定对象
	 * @return 访问者
	 */
	private CodeFormatterVisitor print(Object object) {
		// A null object prints nothing and leaves column unchanged. column grows only by the
		// string's length, so line breaks must go through newLine to keep column correct.
		if (object != null) {
			String s = object.toString();
			this.column += s.length();
			buf.append(s);
		}
		return this;
	}

	/***
	 * 打印注释列
	 * @param comments 注释列
	 */
	private void printComments(List<Comment> comments) {
		// The list handed in has already been detached from the shared list by commentsBefore, so
		// walking it does not affect later lookups.
		if (comments == null)
			return;
		for (Iterator<Comment> it = comments.iterator(); it.hasNext();) {
			Comment comment = it.next();
			if (comment.isBlockComment()) {
				// A block comment is re-flowed. Its trimmed text is split into lines, and each
				// line is trimmed and placed on its own output line at the current indentation.
				// Every line after the first gets one blank before it. No break follows the last
				// line, so the caller decides what comes next.
				StringReader sr = new StringReader(comment.token.trim());
				BufferedReader br = new BufferedReader(sr);
				String line = null;
				try {
					line = br.readLine();
					boolean firstLine = true;
					while (line != null) {
						if (firstLine) {
							this.print(line.trim());
							firstLine = false;
						} else {
							this.print(" ");
							this.print(line.trim());
						}
						line = br.readLine();
						if (line != null)
							newLine();
					}
				} catch (IOException e) {
				}
			} else
				if (comment.isLinendComment()) {
				// A line-end comment gets a line break only when another comment follows it. After
				// the last one the caller decides, which is why printCommentsAndEndLine and the
				// block visitors check endsInLinendComment.
				print(comment.token.trim());
				if (it.hasNext())
					newLine();
			} else {
				// Any other kind of comment stays inline, with blanks on both sides. space()
				// avoids doubling a blank that is already there.
				space();
				print(comment.token.trim());
				space();
			}
		}
	}

	/***
	 * 打印注释列, 行尾注释之后换行
	 * @param comments 注释列
	 */
	private void printCommentsAndEndLine(List<Comment> comments) {
		printComments(comments);
		// A line-end comment runs to the end of its line, so the next token must start a new one.
		if (endsInLinendComment(comments))
			newLine();
	}

	/** Whether the comments end in a line-end comment; false for no comments. */
	private static boolean endsInLinendComment(List<Comment> comments) {
		// Calling get(size - 1) is safe for lists from commentsBefore, because that method returns
		// null instead of an empty list.
		return comments != null && comments.get(comments.size() - 1).isLinendComment();
	}

	/***
	 * 分号
	 */
	private void semicolon() {
		// Ends the EXPORTS and IMPORTS lists.
		if (this.options.insert_space_before_semicolon)
			space();
		this.print(";");
		if (this.options.insert_space_after_semicolon)
			space();
	}

	/**
	 * 空格
	 */
	private void space() {
		// Writes a blank only when the buffer does not already end in whitespace, so consecutive
		// calls, or a call right after newLine, give at most one blank. When the buffer ends in
		// the line separator or in tab or space indentation, nothing is written. An empty buffer
		// always gets a blank.
		if (this.buf.length() == 0)
			print(" ");
		else {
			char ch = this.buf.charAt(this.buf.length() - 1);
			if (!Character.isWhitespace(ch))
				print(" ");
		}
	}

	/***
	 * 开始块
	 * @param braceType 大括号位置
	 */
	private void startBrace(int braceType) {
		// NEXT_LINE: 下一行, NEXT_LINE_INDENTED: 下一行并缩进
		switch (braceType) {
		// NEXT_LINE moves the brace to the next line at the current indent. NEXT_LINE_INDENTED
		// also indents it one level, which finishBrace undoes. Any other value, including the
		// SAME_LINE used by DefaultSyntax and ObjectClassDefn, leaves the brace on the current line.
		// startBrace and finishBrace must receive the same value, or indent drifts.
		case CodeFormatterOptions.NEXT_LINE:
			newLine();
			break;
		case CodeFormatterOptions.NEXT_LINE_INDENTED:
			this.indent++;
			newLine();
			break;
		}
	}

	/****
	 * 访问者方法的参数列表
	 * @param node 语法树节点
	 * @return true to continue visiting children of the node and normal internal processing
	 */
	@Override
	public boolean visit(ActualParameterList node) {
		// Actual parameters are printed inside braces as a comma list, for example {A, B} when
		// only the blank after commas is enabled. Returning false follows the visit contract: true
		// would let the traversal also visit the children, which are already printed here.
		List actualParameters = node.actualParameters();
		this.openBrace();
		for (Iterator it = actualParameters.iterator(); it.hasNext();) {
			ActualParameter actualParameter = (ActualParameter) it.next();
			actualParameter.accept(this);
			if (it.hasNext())
				this.comma();
		}
		this.closeBrace(true);
		return false;
	}

	@Override
	public boolean visit(AllExclusions node) {
		// Prints ALL EXCEPT and then, after one blank, the excluded elements. With no exclusions
		// only the keywords are written.
		this.print("ALL EXCEPT");
		Elements exclusions = node.getExclusions();
		if (exclusions != null) {
			this.space();
			exclusions.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(AtNotation node) {
		// A leading dot marks the innermost form, and the identifiers follow separated by dots.
		// Example: an innermost notation with identifiers a and b prints @.a.b when no dot spacing
		// is set.
		this.print("@");
		if (node.isInnermost())
			this.dot();
		for (Iterator it = node.identifiers().iterator(); it.hasNext();) {
			Name name = (Name) it.next();
			name.accept(this);
			if (it.hasNext())
				this.dot();
		}
		return false;
	}

	@Override
	public boolean visit(BinStringLiteral node) {
		// Literal visitors print the token stored on the node, so binary, hex, character, integer
		// and real literals keep their source spelling.
		this.print(node.getToken());
		return false;
	}

	@Override
	public boolean visit(BitStringType node) {
		// Without named bits only BIT STRING is printed. The brace block appears only when there
		// are named bits.
		this.alignToComponentColumnIfRequired();
		this.print("BIT STRING");
		if (node.namedBits().size() > 0) {
			this.startBrace(this.options.brace_position_for_bit_string_declaration);
			this.openBrace();
			// In the new-line layout each named bit goes on its own line, one level deeper when
			// indent_named_bits_within_bit_strings is also set. Otherwise the bits stay on the
			// brace's line, separated by commas.
			if (this.options.insert_new_line_in_bit_string_declaration_body) {
				if (this.options.indent_named_bits_within_bit_strings)
					this.indent++;
				this.newLine();
			}
			for (Iterator it = node.namedBits().iterator(); it.hasNext();) {
				NamedNumber namedBit = (NamedNumber) it.next();
				namedBit.accept(this);
				if (it.hasNext()) {
					this.comma();
					if (this.options.insert_new_line_in_bit_string_declaration_body)
							this.newLine();
				}
			}
			// Comments still pending before the node's end, such as one after the last bit, are
			// taken here. They print inside the braces on a line of their own, and this happens in
			// either layout.
			List<Comment> list = this.commentsBefore(node.sourceEnd);
			if (list != null) {
				this.newLine();
				this.printComments(list);
			}
			// The level is dropped before newLine so that the closing brace sits at the outer
			// level. In the single-line layout a trailing line-end comment still forces a break,
			// or the brace would end up inside the comment.
			if (this.options.insert_new_line_in_bit_string_declaration_body) {
				if (this.options.indent_named_bits_within_bit_strings)
					this.indent--;
				this.newLine();
			} else if (endsInLinendComment(list))
				this.newLine();
			// A blank after the brace is allowed only in the single-line layout. After a
			// multi-line body the brace ends the construct's last line.
			this.closeBrace(!this.options.insert_new_line_in_bit_string_declaration_body);
			this.finishBrace(this.options.brace_position_for_bit_string_declaration);
		}
		return false;
	}

	@Override
	public boolean visit(BooleanLiteral node) {
		this.print(node.booleanValue() ? "TRUE" : "FALSE");
		return false;
	}

	@Override
	public boolean visit(BooleanType node) {
		// Like every leaf type visitor, this first aligns to the component type column, so the
		// keyword lines up with the types of sibling components.
		this.alignToComponentColumnIfRequired();
		this.print("BOOLEAN");
		return false;
	}

	@Override
	public boolean visit(CharacterStringLiteral node) {
		this.print(node.getToken());
		return false;
	}

	@Override
	public boolean visit(CharacterStringType node) {
		this.alignToComponentColumnIfRequired();
		this.print(node.getEncoding());
		return false;
	}

	@Override
	public boolean visit(ChoiceType node) {
		// Saves the enclosing alignment for restoring at the end. The CHOICE keyword itself aligns
		// to the enclosing columns before its own columns are computed for the alternatives.
		AlignedComponentColumns alignColumns = this.componentColumns;
		this.alignToComponentColumnIfRequired();
		this.print("CHOICE");
		this.startBrace(this.options.brace_position_for_choice_declaration);
		this.openBrace();
		// The body indent is raised before newLine, so the first alternative starts at the inner
		// level.
		if (this.options.indent_alternatives_within_choices)
			this.indent++;
		this.newLine();
		// The computer starts from the current column, which is the body's first position. It sees
		// root and extension alternatives alike, so all alternatives share one type column. With
		// alignment off, componentColumns becomes null, so nested types stop padding even inside
		// an aligned outer body.
		if (this.options.align_components_in_columns) {
			ComponentColumnsComputer computer = new ComponentColumnsComputer(
					this.options, this.column);
			for (Iterator it = node.rootAlternativeTypeList().iterator(); it.hasNext();) {
				NamedType namedType = (NamedType) it.next();
				namedType.accept(computer);
			}
			for (Iterator it = node.extensionsAlternatives().iterator(); it.hasNext();) {
				ExtensionAdditionAlternative extensionAdditionAlternative = (ExtensionAdditionAlternative) it.next();
				for (Iterator iter = extensionAdditionAlternative.alternativeTypeList().iterator(); iter.hasNext();) {
					NamedType namedType = (NamedType) iter.next();
					namedType.accept(computer);
				}
			}
			this.componentColumns = computer.computeColumns();
		} else
			this.componentColumns = null;
		// Root alternatives are comma-separated, one per line. No comma follows the last one, so
		// the extension part can add its own.
		List alternatives = node.rootAlternativeTypeList();
		for (Iterator it = alternatives.iterator(); it.hasNext();) {
			NamedType namedType = (NamedType) it.next();
			namedType.accept(this);
			if (it.hasNext()) {
				this.comma();
				this.newLine();
			}
		}
		// The extension marker gets a leading comma only when root alternatives were printed. Each
		// extension addition starts with a comma and a line break, and a group is wrapped in [[
		// and ]] on lines of their own. The second ellipsis appears only when isExtensionMarker2
		// holds.
		if (node.isExtensionMarker1()) {
			if (alternatives.size() > 0) {
				this.comma();
				this.newLine();
			}
			this.ellipsis();
			if (node.getExceptionSpec() != null)
				node.getExceptionSpec().accept(this);
			List extensionsAdditions = node.extensionsAlternatives();
			for (Iterator it = extensionsAdditions.iterator(); it.hasNext();) {
				this.comma();
				this.newLine();
				ExtensionAdditionAlternative extensionAdditionAlternative = (ExtensionAdditionAlternative) it.next();
				if (extensionAdditionAlternative.isGroup()) {
					this.print("[[");
					this.newLine();
				}
				alternatives = extensionAdditionAlternative.alternativeTypeList();
				for (Iterator iter = alternatives.iterator(); iter.hasNext();) {
					NamedType namedType = (NamedType) iter.next();
					namedType.accept(this);
					if (iter.hasNext()) {
						this.comma();
						this.newLine();
					}
				}
				if (extensionAdditionAlternative.isGroup()) {
					this.newLine();
					this.print("]]");
				}
			}
			if (node.isExtensionMarker2()) {
				this.comma();
				this.newLine();
				this.ellipsis();
			}
		}
		// Comments still pending before the closing brace are printed inside the body, on a new
		// line.
		List<Comment> list = this.commentsBefore(node.sourceEnd);
		if (list != null) {
			this.newLine();
			this.printComments(list);
		}
		// Indent is restored before the final newLine, so the closing brace aligns with the outer
		// level.
		if (this.options.indent_alternatives_within_choices)
			this.indent--;
		this.newLine();
		this.closeBrace(false);
		this.finishBrace(this.options.brace_position_for_choice_declaration);
		// Restoring the saved columns lets the next sibling of this CHOICE in an outer body align
		// as before.
		this.componentColumns = alignColumns;
		return false;
	}

	@Override
	public boolean visit(ChoiceValue node) {
		// Prints the alternative name, a colon and the value. Either part may be missing and is
		// then skipped.
		Name name = node.getName();
		if (name != null) {
			name.accept(this);
			this.colon();
		}
		Value value = node.getValue();
		if (value != null)
			value.accept(this);
		return false;
	}

	@Override
	public boolean visit(ClassFieldType node) {
		// Aligns like a type, then prints the class reference, a dot and the field name path.
		this.alignToComponentColumnIfRequired();
		DefinedObjectClass definedObjectClass = node.getDefinedObjectClass();
		definedObjectClass.accept(this);
		this.dot();
		FieldName fieldName = node.getFieldName();
		fieldName.accept(this);
		return false;
	}

	@Override
	public boolean visit(ClassGovernor node) {
		// Class governors, like class parameters, print only the referenced class.
		DefinedObjectClass definedObjectClass = node.getDefinedObjectClass();
		definedObjectClass.accept(this);
		return false;
	}

	@Override
	public boolean visit(ClassParameter node) {
		DefinedObjectClass definedObjectClass = node.getDefinedObjectClass();
		definedObjectClass.accept(this);
		return false;
	}

	@Override
	public boolean visit(CompilationUnitDeclaration node) {
		// Each module already ends with a line break after END, so each extra newLine adds one
		// empty line between modules. An empty unit prints nothing, and both branches return
		// false.
		List moduleDefinitions = node.moduleDefinitions();
		if (moduleDefinitions.size() > 0) {
			for (Iterator it = moduleDefinitions.iterator(); it.hasNext();) {
				ModuleDefinition moduleDefinition = (ModuleDefinition) it.next();
				moduleDefinition.accept(this);
				if (it.hasNext()) {
					for (int i = 0; i < this.options.blank_lines_between_module_definitions; i++)
						this.newLine();
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean visit(ComponentConstraint node) {
		// Prints the component name, then an optional value constraint, then the presence
		// constraint through its toString, each after one blank.
		Name name = node.getName();
		name.accept(this);
		Constraint valueConstraint = node.getValueConstraint();
		if (valueConstraint != null) {
			this.space();
			valueConstraint.accept(this);
		}
		PresenceConstraint presenceConstraint = node.getPresenceConstraint();
		if (presenceConstraint != null) {
			this.space();
			this.print(presenceConstraint);
		}
		return false;
	}

	@Override
	public boolean visit(ComponentsOfType node) {
		// Comments before the component are printed here and followed by a line break, so
		// COMPONENTS OF starts a fresh line at the body's indentation.
		List<Comment> list = this.commentsBefore(node.sourceStart);
		if (list != null) {
			this.printComments(list);
			this.newLine();
		}
		this.print("COMPONENTS OF");
		this.space();
		Type importType = node.getImportType();
		importType.accept(this);
		return false;
	}

	@Override
	public boolean visit(ComponentValue node) {
		// Pending comments go on their own lines first. Then come the name, one blank, and padding
		// to the shared value column, so the values of one composite value line up. The value
		// itself is visited without a null check.
		List<Comment> list = this.commentsBefore(node.sourceStart);
		if (list != null) {
			this.printComments(list);
			this.newLine();
		}
		Name name = node.getName();
		if (name != null)
			name.accept(this);
		this.space();
		this.alignToComponentColumnIfRequired();
		node.getValue().accept(this);
		return false;
	}

	@Override
	public boolean visit(CompositeValue node) {
		// Same shape as the CHOICE body. It saves the outer alignment, opens a brace block and
		// computes shared columns over all component values. Then it prints them comma-separated
		// one per line, flushes trailing comments, closes the block and restores the alignment.
		AlignedComponentColumns alignedColumns = this.componentColumns;
		this.startBrace(this.options.brace_position_for_composite_values);
		this.openBrace();
		if (this.options.indent_component_value_within_composite_values)
			this.indent++;
		this.newLine();
		List componentValues = node.componentValues();
		if (this.options.align_components_in_columns) {
			ComponentColumnsComputer computer = new ComponentColumnsComputer(
					this.options, this.column);
			for (Iterator it = componentValues.iterator(); it.hasNext();) {
				ComponentValue componentValue = (ComponentValue) it.next();
				componentValue.accept(computer);
			}
			this.componentColumns = computer.computeColumns();
		} else
			this.componentColumns = null;
		for (Iterator it = componentValues.iterator(); it.hasNext();) {
			ComponentValue componentValue = (ComponentValue) it.next();
			componentValue.accept(this);
			if (it.hasNext()) {
				this.comma();
				this.newLine();
			}
		}
		List<Comment> list = this.commentsBefore(node.sourceEnd);
		if (list != null) {
			this.newLine();
			this.printComments(list);
		}
		if (this.options.indent_component_value_within_composite_values)
			this.indent--;
		this.newLine();
		this.closeBrace(false);
		this.finishBrace(this.options.brace_position_for_composite_values);
		this.componentColumns = alignedColumns;
		return false;
	}

	@Override
	public boolean visit(ConstrainedType node) {
		// Walks the chain of nested ConstrainedType wrappers down to the first type that is not
		// one, recording each wrapper from outermost to innermost.
		Type end = node;
		ArrayList<ConstrainedType> constrainedTypes = new ArrayList<ConstrainedType>();
		while (end instanceof ConstrainedType) {
			ConstrainedType constrainedType = (ConstrainedType) end;
			constrainedTypes.add(constrainedType);
			end = constrainedType.getType();
		}
		// For SEQUENCE OF and SET OF the constraints go between the keyword and OF, so the base
		// node is printed here instead of through its own visitor. The list is read backwards,
		// innermost constraint first. Example: wrappers holding c2 (outer) and c1 (inner) give
		// SEQUENCE c1 c2 OF, then the element name and type.
		if (end instanceof SequenceOfType) {
			this.alignToComponentColumnIfRequired();
			this.print("SEQUENCE");
			for (int i = constrainedTypes.size() - 1; i >= 0; i--) {
				this.space();
				Constraint constraint = constrainedTypes.get(i).getConstraint();
				constraint.accept(this);
			}
			this.space();
			this.print("OF");
			this.space();
			// The element name is printed through toString. When it is null nothing is printed,
			// and the next space() adds no second blank.
			this.print(((SequenceOfType) end).getName());
			this.space();
			Type type = ((SequenceOfType) end).getType();
			if (type != null)
				type.accept(this);
		} else
			if (end instanceof SetOfType) {
			this.alignToComponentColumnIfRequired();
			this.print("SET");
			for (int i = constrainedTypes.size() - 1; i >= 0; i--) {
				this.space();
				Constraint constraint = constrainedTypes.get(i).getConstraint();
				constraint.accept(this);
			}
			this.space();
			this.print("OF");
			this.space();
			this.print(((SetOfType) end).getName());
			this.space();
			Type type = ((SetOfType) end).getType();
			if (type != null)
				type.accept(this);
		} else {
			// Any other base type prints the type and then this wrapper's constraint. A nested
			// wrapper is reached through type.accept and prints its own constraint first. Example:
			// outer c2 around inner c1 around INTEGER gives INTEGER c1 c2.
			Type type = node.getType();
			if (type != null)
				type.accept(this);
			Constraint constraint = node.getConstraint();
			if (constraint != null) {
				this.space();
				constraint.accept(this);
			}
		}
		return false;
	}

	@Override
	public boolean visit(Constraint node) {
		// Wraps the spec and an optional exception spec in parentheses. With neither present, only
		// the parentheses are printed.
		this.openParenthesis();
		ConstraintSpec constraintSpec = node.getConstraintSpec();
		if (constraintSpec != null)
			constraintSpec.accept(this);
		if (node.getExceptionSpec() != null)
			node.getExceptionSpec().accept(this);
		this.closeParenthesis();
		return false;
	}

	@Override
	public boolean visit(ContentsConstraint node) {
		// Either part may be absent. The blank before ENCODED BY is added only when CONTAINING was
		// printed, giving for example CONTAINING T ENCODED BY v.
		Type containingType = node.getContainingType();
		if (containingType != null) {
			this.print("CONTAINING");
			this.space();
			containingType.accept(this);
		}
		Value encodedBy = node.getEncodedBy();
		if (encodedBy != null) {
			if (containingType != null)
				this.space();
			this.print("ENCODED BY");
			this.space();
			encodedBy.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(DateTimeType node) {
		this.alignToComponentColumnIfRequired();
		this.print("DATE-TIME");
		return false;
	}

	@Override
	public boolean visit(DateType node) {
		this.alignToComponentColumnIfRequired();
		this.print("DATE");
		return false;
	}

	@Override
	public boolean visit(DefaultSyntax node) {
		// SAME_LINE keeps the brace on the current line. The body is always indented one level,
		// regardless of the options.
		this.startBrace(CodeFormatterOptions.SAME_LINE);
		// Field settings print one per line inside the block. Trailing comments are flushed before
		// the closing brace, which returns to the outer level.
		this.openBrace();
		this.indent++;
		this.newLine();
		List fieldSettings = node.fieldSettings();
		for (Iterator it = fieldSettings.iterator(); it.hasNext();) {
			FieldSetting fieldSetting = (FieldSetting) it.next();
			fieldSetting.accept(this);
			if (it.hasNext()) {
				this.comma();
				this.newLine();
			}
		}
		List<Comment> list = this.commentsBefore(node.sourceEnd);
		if (list != null) {
			this.newLine();
			this.printComments(list);
		}
		this.indent--;
		this.newLine();
		this.closeBrace(false);
		this.finishBrace(CodeFormatterOptions.SAME_LINE);
		return false;
	}

	@Override
	public boolean visit(DefinedObjectClass node) {
		// Prints an optional module prefix with a dot, then the class name, then any actual
		// parameters after one blank, for example Mod.Name {X}.
		Name moduleName = node.getModuleName();
		if (moduleName != null) {
			moduleName.accept(this);
			this.dot();
		}
		Name className = node.getClassName();
		className.accept(this);
		ActualParameterList actualParameterList = node.getActualParameterList();
		if (actualParameterList != null) {
			this.space();
			actualParameterList.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(DefinedType node) {
		// Same layout as DefinedObjectClass and DefinedValue, but a defined type also aligns to
		// the component type column, because it can be a component's type.
		this.alignToComponentColumnIfRequired();
		Name moduleName = node.getModuleName();
		if (moduleName != null) {
			moduleName.accept(this);
			this.dot();
		}
		Name typeName = node.getTypeName();
		typeName.accept(this);
		ActualParameterList actualParameterList = node.getActualParameterList();
		if (actualParameterList != null) {
			this.space();
			actualParameterList.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(DefinedValue node) {
		Name moduleName = node.getModuleName();
		if (moduleName != null) {
			moduleName.accept(this);
			this.dot();
		}
		Name valueName = node.getValueName();
		valueName.accept(this);
		ActualParameterList actualParameterList = node.getActualParameterList();
		if (actualParameterList != null) {
			this.space();
			actualParameterList.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(DummyGovernor node) {
		Name name = node.getName();
		name.accept(this);
		return false;
	}

	@Override
	public boolean visit(DummyReference node) {
		Name name = node.getName();
		name.accept(this);
		return false;
	}

	@Override
	public boolean visit(DurationType node) {
		this.alignToComponentColumnIfRequired();
		this.print("DURATION");
		return false;
	}

	@Override
	public boolean visit(ElementSetSpecs node) {
		// Prints the root set. For an extensible set it adds a comma and the ellipsis, and, when
		// present, another comma and the additional set. Example inside a Constraint with only the
		// blank after commas enabled: (1..10, ..., 20).
		ElementSetSpec rootElementSetSpec = node.getRootElementSetSpec();
		if (rootElementSetSpec != null)
			rootElementSetSpec.accept(this);
		if (node.isExtensible()) {
			this.comma();
			this.ellipsis();
			ElementSetSpec additionalElementSetSpec = node
					.getAdditionalElementSetSpec();
			if (additionalElementSetSpec != null) {
				this.comma();
				additionalElementSetSpec.accept(this);
			}
		}
		return false;
	}

	@Override
	public boolean visit(EnumeratedType node) {
		// Unlike INTEGER and BIT STRING, the brace block is always printed, even with no items.
		this.alignToComponentColumnIfRequired();
		this.print("ENUMERATED");
		this.startBrace(this.options.brace_position_for_enumerated_declaration);
		this.openBrace();
		// Same two layouts as BIT STRING: one item per line, optionally indented, or all items on
		// the brace's line.
		if (this.options.insert_new_line_in_enumerated_declaration_body) {
			if (this.options.indent_enumerated_values_within_enumerateds)
				this.indent++;
			this.newLine();
		}
		List rootEnumeration = node.rootEnumeration();
		for (Iterator it = rootEnumeration.iterator(); it.hasNext();) {
			NamedNumber enumerationItem = (NamedNumber) it.next();
			enumerationItem.accept(this);
			if (it.hasNext()) {
				this.comma();
				if (this.options.insert_new_line_in_enumerated_declaration_body)
					this.newLine();
			}
		}
		// In an extensible enumeration a comma always precedes the marker, even when the root list
		// is empty. Each additional item then follows its own comma, and in the new-line layout
		// its own line.
		if (node.isExtensible()) {
			this.comma();
			if (this.options.insert_new_line_in_enumerated_declaration_body)
				this.newLine();
			this.ellipsis();
			if (node.getExceptionSpec() != null)
				node.getExceptionSpec().accept(this);
			List additionalEnumeration = node.additionalEnumeration();
			for (Iterator it = additionalEnumeration.iterator(); it.hasNext();) {
				this.comma();
				if (this.options.insert_new_line_in_enumerated_declaration_body)
					this.newLine();
				NamedNumber enumerationItem = (NamedNumber) it.next();
				enumerationItem.accept(this);
			}
		}
		// Pending comments before the brace are printed inside it on a new line.
		List<Comment> list = this.commentsBefore(node.sourceEnd);
		if (list != null) {
			this.newLine();
			this.printComments(list);
		}
		// The closing sequence matches BIT STRING: drop the level before the final break, or in
		// the single-line layout break only after a line-end comment.
		if (this.options.insert_new_line_in_enumerated_declaration_body) {
			if (this.options.indent_enumerated_values_within_enumerateds)
				this.indent--;
			this.newLine();
		} else if (endsInLinendComment(list))
			this.newLine();
		this.closeBrace(!this.options.insert_new_line_in_enumerated_declaration_body);
		this.finishBrace(this.options.brace_position_for_enumerated_declaration);
		return false;
	}

	@Override
	public boolean visit(Exports node) {
		// A symbol list prints EXPORTS, the comma-separated symbols and a semicolon. The ALL form
		// skips the list and prints EXPORTS ALL;.
		if (!node.isExportAll()) {
			this.print("EXPORTS");
			this.space();
			// The level is raised before the optional line break, so the symbols start indented.
			// It is lowered after the semicolon, before any later newLine from the module visitor.
			if (this.options.indent_symbols_within_exports)
				this.indent++;
			if (this.options.insert_new_line_after_keyword_exports)
				this.newLine();
			List symbols = node.symbols();
			for (Iterator it = symbols.iterator(); it.hasNext();) {
				Symbol symbol = (Symbol) it.next();
				symbol.accept(this);
				if (it.hasNext())
					this.comma();
			}
			this.semicolon();
			if (this.options.indent_symbols_within_exports)
				this.indent--;
			return false;
		}
		this.print("EXPORTS");
		this.space();
		this.print("ALL");
		this.semicolon();
		return false;
	}

	@Override
	public boolean visit(ExtensionAdditionAlternative node) {
		// Prints nothing and stops descent. Extension alternatives are printed by the CHOICE
		// visitor, which walks their alternative lists itself.
		return false;
	}

	@Override
	public boolean visit(ExtensionAdditionComponent node) {
		// Prints nothing and stops descent. Extension components are printed by the SEQUENCE and
		// SET visitors, which walk their component lists themselves.
		return false;
	}

	@Override
	public boolean visit(FieldName node) {
		// Joins the primitive field names with dots.
		List primitiveFieldNames = node.primitiveFieldNames();
		for (Iterator it = primitiveFieldNames.iterator(); it.hasNext();) {
			PrimitiveFieldName primitiveFieldName = (PrimitiveFieldName) it.next();
			primitiveFieldName.accept(this);
			if (it.hasNext())
				this.dot();
		}
		return false;
	}

	@Override
	public boolean visit(FieldSetting node) {
		// Prints the field name, one blank, then the setting. Type, value and value-set settings
		// pad themselves to the field name column when field columns are active.
		PrimitiveFieldName name = node.getName();
		name.accept(this);
		this.space();
		Setting setting = node.getSetting();
		setting.accept(this);
		return false;
	}

	@Override
	public boolean visit(FixedTypeValueFieldSpec node) {
		// The name pads to the field name column in its own visitor, and the type then pads to the
		// governor column, so a CLASS body reads as two columns. Qualifiers follow in the order
		// UNIQUE, OPTIONAL, DEFAULT value.
		PrimitiveFieldName name = node.getName();
		name.accept(this);
		this.space();
		this.alignToFieldGovernorColumnIfRequired();
		Type type = node.getType();
		type.accept(this);
		if (node.isUnique()) {
			this.space();
			this.print("UNIQUE");
		}
		if (node.isOptional()) {
			this.space();
			this.print("OPTIONAL");
		}
		Value defaultValue = node.getDefaultValue();
		if (defaultValue != null) {
			this.space();
			this.print("DEFAULT");
			this.space();
			defaultValue.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(FixedTypeValueSetFieldSpec node) {
		// Same layout as the fixed-type value field, without UNIQUE and with a value set as the
		// default.
		PrimitiveFieldName name = node.getName();
		name.accept(this);
		this.space();
		this.alignToFieldGovernorColumnIfRequired();
		Type type = node.getType();
		type.accept(this);
		if (node.isOptional()) {
			this.space();
			this.print("OPTIONAL");
		}
		ValueSet defaultValueSet = node.getDefaultValueSet();
		if (defaultValueSet != null) {
			this.space();
			this.print("DEFAULT");
			this.space();
			defaultValueSet.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(GeneralizedTimeType node) {
		this.alignToComponentColumnIfRequired();
		this.print("GeneralizedTime");
		return false;
	}

	@Override
	public boolean visit(HexStringLiteral node) {
		this.print(node.getToken());
		return false;
	}

	@Override
	public boolean visit(Imports node) {
		// Indent is raised before the optional line break after IMPORTS, so the module groups
		// begin indented. space() then adds a blank only if no line break was written.
		this.print("IMPORTS");
		if (this.options.indent_symbols_from_modules_within_imports)
			this.indent++;
		if (this.options.insert_new_line_after_keyword_imports)
			this.newLine();
		this.space();
		List symbolsFromModules = node.symbolsFromModules();
		for (Iterator it = symbolsFromModules.iterator(); it.hasNext();) {
			SymbolsFromModule symbolsFromModule = (SymbolsFromModule) it.next();
			symbolsFromModule.accept(this);
			// Groups are separated by one line break plus blank_lines_between_symbols_from_modules
			// empty lines. The semicolon follows the last group.
			if (it.hasNext()) {
				this.newLine();
				for (int i = 0; i < this.options.blank_lines_between_symbols_from_modules; i++)
					this.newLine();
			}
		}
		this.semicolon();
		if (this.options.indent_symbols_from_modules_within_imports)
			this.indent--;
		return false;
	}

	@Override
	public boolean visit(IntegerLiteral node) {
		this.print(node.getToken());
		return false;
	}

	@Override
	public boolean visit(IntegerType node) {
		this.alignToComponentColumnIfRequired();
		this.print("INTEGER");
		List namedNumbers = node.namedNumbers();
		// Named numbers make a brace block laid out like BIT STRING. A plain INTEGER prints only
		// the keyword.
		if (namedNumbers.size() > 0) {
			this.startBrace(this.options.brace_position_for_integer_declaration);
			this.openBrace();
			if (this.options.insert_new_line_in_integer_declaration_body) {
				if (this.options.indent_named_numbers_within_integers)
					this.indent++;
				this.newLine();
			}
			for (Iterator it = namedNumbers.iterator(); it.hasNext();) {
				NamedNumber namedNumber = (NamedNumber) it.next();
				namedNumber.accept(this);
				if (it.hasNext()) {
					this.comma();
					if (this.options.insert_new_line_in_integer_declaration_body)
						this.newLine();
				}
			}
			List<Comment> list = this.commentsBefore(node.sourceEnd);
			if (list != null) {
				this.newLine();
				this.printComments(list);
			}
			if (this.options.insert_new_line_in_integer_declaration_body) {
				if (this.options.indent_named_numbers_within_integers)
					this.indent--;
				this.newLine();
			} else if (endsInLinendComment(list))
				this.newLine();
			this.closeBrace(!this.options.insert_new_line_in_integer_declaration_body);
			this.finishBrace(this.options.brace_position_for_integer_declaration);
			return false;
		}
		return false;
	}

	@Override
	public boolean visit(IntersectionElements node) {
		// Prints the elements, then EXCEPT and the exclusions when present, each set off by
		// blanks.
		Elements elements = node.getElements();
		if (elements != null)
			elements.accept(this);
		Elements exclusions = node.getExclusions();
		if (exclusions != null) {
			this.space();
			this.print("EXCEPT");
			this.space();
			exclusions.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(Intersections node) {
		List intersectionElementses = node.intersectionElementses();
		// marks holds the operator tokens between the items and is read in step with them. It
		// needs at least one entry fewer than there are items, or next() throws
		// NoSuchElementException. Each mark is printed as given, between blanks, since a mark
		// may be a word such as INTERSECTION.
		Iterator markIter = node.marks.iterator();
		for (Iterator it = intersectionElementses.iterator(); it.hasNext();) {
			IntersectionElements intersectionElements = (IntersectionElements) it.next();
			intersectionElements.accept(this);
			if (it.hasNext()) {
				this.space();
				this.print(markIter.next());
				this.space();
			}
		}
		return false;
	}

	@Override
	public boolean visit(ListValue node) {
		// Brace block for SEQUENCE OF and SET OF values. Unlike composite values it computes no
		// alignment columns and leaves componentColumns unchanged for its items.
		this.startBrace(this.options.brace_position_for_sequence_of_or_set_of_values);
		this.openBrace();
		if (this.options.insert_new_line_in_sequence_of_set_of_value_body) {
			if (this.options.indent_values_within_sequence_of_set_of_values)
				this.indent++;
			this.newLine();
		}
		List values = node.values();
		for (Iterator it = values.iterator(); it.hasNext();) {
			Value value = (Value) it.next();
			// Comments before each value are taken here and put on their own line, so a comment
			// between two values stays between them.
			List<Comment> list = this.commentsBefore(value.sourceStart);
			if (list != null) {
				this.printComments(list);
				this.newLine();
			}
			value.accept(this);
			if (it.hasNext()) {
				this.comma();
				if (this.options.insert_new_line_in_sequence_of_set_of_value_body)
					this.newLine();
			}
		}
		// Comments still pending before the closing brace print inside it on a new line.
		List<Comment> list = this.commentsBefore(node.sourceEnd);
		if (list != null) {
			this.newLine();
			this.printComments(list);
		}
		if (this.options.insert_new_line_in_sequence_of_set_of_value_body) {
			if (this.options.indent_values_within_sequence_of_set_of_values)
				this.indent--;
			this.newLine();
		} else if (endsInLinendComment(list))
			this.newLine();
		this.closeBrace(!this.options.insert_new_line_in_sequence_of_set_of_value_body);
		this.finishBrace(this.options.brace_position_for_sequence_of_or_set_of_values);
		return false;
	}

	@Override
	public boolean visit(LiteralToken node) {
		this.print(node.getToken());
		return false;
	}

	@Override
	public boolean visit(LowerEndPoint node) {
		// The exclusion mark follows the lower value. A missing value leaves only the mark.
		Value lowerEndValue = node.getLowerEndValue();
		if (lowerEndValue != null)
			lowerEndValue.accept(this);
		if (node.isExcludingPoint())
			this.less();
		return false;
	}

	@Override
	public boolean visit(MaxLiteral node) {
		this.print("MAX");
		return false;
	}

	@Override
	public boolean visit(MinLiteral node) {
		this.print("MIN");
		return false;
	}

	@Override
	public boolean visit(MinusInfinityLiteral node) {
		this.print("MINUS-INFINITY");
		return false;
	}

	@Override
	public boolean visit(ModuleDefinition node) {
		// The header order is name, definitive identifier, DEFINITIONS, tagging mode,
		// EXTENSIBILITY IMPLIED, then ::= and BEGIN. Optional breaks may come after the
		// identifier, after DEFINITIONS and after ::=.
		Name name = node.getName();
		if (name != null)
			name.accept(this);
		ObjectIdentifierValue definitiveIdentifier = node.getDefinitiveIdentifier();
		if (definitiveIdentifier != null) {
			this.space();
			definitiveIdentifier.accept(this);
		}
		if (this.options.insert_new_line_after_module_definitive_identifier)
			this.newLine();
		// After an optional newLine, space() writes nothing, so a keyword that starts a line gets
		// no leading blank.
		this.space();
		this.print("DEFINITIONS");
		if (this.options.insert_new_line_after_keyword_definitions)
			this.newLine();
		int tagging = node.getTagging();
		this.space();
		// The tagging codes print EXPLICIT TAGS, IMPLICIT TAGS and AUTOMATIC TAGS; any other
		// value prints nothing after the blank.
		switch (tagging) {
		case ModuleDefinition.EXPLICIT_TAGS:
			this.print("EXPLICIT TAGS");
			break;
		case ModuleDefinition.IMPLICIT_TAGS:
			this.print("IMPLICIT TAGS");
			break;
		case ModuleDefinition.AUTOMATIC_TAGS:
			this.print("AUTOMATIC TAGS");
			break;
		}
		if (node.isExtensibilityImplied()) {
			this.space();
			this.print("EXTENSIBILITY IMPLIED");
		}
		this.assignment();
		if (this.options.insert_new_line_after_assignment_operator)
			this.newLine();
		this.space();
		this.print("BEGIN");
		Exports exports = node.getExports();
		// The first newLine ends the previous line, and each loop pass adds one empty line. So
		// blank_lines_before_exports_declarations of 2 gives two empty lines before EXPORTS.
		// Imports follow the same rule.
		if (exports != null) {
			this.newLine();
			for (int i = 0; i < this.options.blank_lines_before_exports_declarations; i++)
				this.newLine();
			exports.accept(this);
		}
		Imports imports = node.getImports();
		if (imports != null) {
			this.newLine();
			for (int i = 0; i < this.options.blank_lines_before_imports_declarations; i++)
				this.newLine();
			imports.accept(this);
		}
		List assignments = node.assignments();
		// Assignments are indented when the option is set. Each one is followed by a line break,
		// and blank_lines_between_assignments empty lines separate neighbours but never the last
		// assignment from END.
		if (assignments.size() > 0) {
			if (this.options.indent_assignments_within_module_definition)
				this.indent++;
			this.newLine();
			for (int i = 0; i < this.options.blank_lines_before_assignments; i++)
				this.newLine();
			for (Iterator it = assignments.iterator(); it.hasNext();) {
				// At the start of a line space() does nothing, so this blank matters only if
				// earlier output left text on the line.
				this.space();
				Assignment assignment = (Assignment) it.next();
				assignment.accept(this);
				this.newLine();
				if (it.hasNext()) {
					for (int i = 0; i < this.options.blank_lines_between_assignments; i++)
						this.newLine();
				}
			}
			// Comments still pending before the module's end are printed after the last
			// assignment, on a new line.
			List<Comment> list = this.commentsBefore(node.sourceEnd);
			if (list != null) {
				this.newLine();
				this.printComments(list);
			}
			// The level is dropped before the break, so END starts at the outer indentation. A
			// module with no assignments goes straight to one break and END.
			if (this.options.indent_assignments_within_module_definition)
				this.indent--;
			this.newLine();
		} else
			this.newLine();
		this.print("END");
		this.newLine();
		return false;
	}

	@Override
	public boolean visit(MultipleTypeConstraints node) {
		// Prints WITH COMPONENTS and a brace list of component constraints. A leading ellipsis and
		// comma appear only when isPartialSpecification holds.
		this.print("WITH COMPONENTS");
		this.openBrace();
		if (node.isPartialSpecification()) {
			this.ellipsis();
			this.comma();
		}
		for (Iterator it = node.componentConstraints().iterator(); it.hasNext();) {
			ComponentConstraint componentConstraint = (ComponentConstraint) it.next();
			componentConstraint.accept(this);
			if (it.hasNext())
				this.comma();
		}
		this.closeBrace(true);
		return false;
	}

	@Override
	public boolean visit(Name node) {
		this.print(node.getIdentifier());
		return false;
	}

	@Override
	public boolean visit(NamedNumber node) {
		// Pending comments go first on their own line, so each named number in a brace body keeps
		// its comment. The number is printed from its token inside parentheses, as in red(0),
		// without visiting the literal node.
		List<Comment> list = this.commentsBefore(node.sourceStart);
		if(list != null) {
			this.printComments(list);
			this.newLine();
		}
		Name name = node.getName();
		name.accept(this);
		IntegerLiteral number = node.getNumber();
		if (number != null) {
			this.openParenthesis();
			this.print(number.getToken());
			this.closeParenthesis();
		}
		return false;
	}

	@Override
	public boolean visit(NamedType node) {
		// Comments come first, then the name, a blank and the type. The type's visitor pads to the
		// alternatives' type column when one is set.
		List<Comment> list = this.commentsBefore(node.sourceStart);
		if(list != null) {
			this.printComments(list);
			this.newLine();
		}
		node.getName().accept(this);
		this.space();
		node.getType().accept(this);
		return false;
	}

	@Override
	public boolean visit(NullLiteral node) {
		this.print("NULL");
		return false;
	}

	@Override
	public boolean visit(NullType node) {
		this.alignToComponentColumnIfRequired();
		this.print("NULL");
		return false;
	}

	@Override
	public boolean visit(NumberExceptionSpec node) {
		// Prints ! followed directly by the exception identification.
		this.print("!");
		node.getExceptionIdentification().accept(this);
		return false;
	}

	@Override
	public boolean visit(ObjectAssignment node) {
		// Prints the name, an optional parameter list, the class reference, ::= and the object
		// value.
		Name name = node.getName();
		name.accept(this);
		ParameterList parameterList = node.getParameterList();
		if (parameterList != null) {
			this.space();
			parameterList.accept(this);
		}
		this.space();
		DefinedObjectClass objectClass = node.getObjectClass();
		objectClass.accept(this);
		this.assignment();
		Value object = node.getObject();
		object.accept(this);
		return false;
	}

	@Override
	public boolean visit(ObjectClassAssignment node) {
		// Unlike value and object assignments, no governor comes before ::=, and the class
		// definition follows directly.
		Name name = node.getName();
		name.accept(this);
		ParameterList parameterList = node.getParameterList();
		if (parameterList != null) {
			this.space();
			parameterList.accept(this);
		}
		this.assignment();
		ObjectClass objectClass = node.getObjectClass();
		objectClass.accept(this);
		return false;
	}

	@Override
	public boolean visit(ObjectClassDefn node) {
		// Saves the enclosing field columns, which this body replaces while its fields are
		// printed.
		AlignedFieldColumns oldColumns = this.fieldColumns;
		this.print("CLASS");
		this.startBrace(CodeFormatterOptions.SAME_LINE);
		this.openBrace();
		this.indent++;
		this.newLine();
		List fieldSpecs = node.fieldSpecs();
		// Field columns are always computed for a CLASS body, whatever the alignment options,
		// starting at the body's first column.
		FieldColumnsComputer computer = new FieldColumnsComputer(this.options, this.column);
		for (Iterator it = fieldSpecs.iterator(); it.hasNext();) {
			FieldSpec fieldSpec = (FieldSpec) it.next();
			fieldSpec.accept(computer);
		}
		this.fieldColumns = computer.computeColumns();
		for (Iterator it = fieldSpecs.iterator(); it.hasNext();) {
			FieldSpec fieldSpec = (FieldSpec) it.next();
			fieldSpec.accept(this);
			if (it.hasNext()) {
				this.comma();
				this.newLine();
			}
		}
		List<Comment> list = this.commentsBefore(node.sourceEnd);
		if (list != null) {
			this.newLine();
			this.printComments(list);
		}
		// The level is lowered before the break, so the closing brace sits at the outer level.
		this.indent--;
		this.newLine();
		this.closeBrace(false);
		this.finishBrace(CodeFormatterOptions.SAME_LINE);
		// The outer columns are restored before WITH SYNTAX, which computes its own columns from
		// its syntax list.
		this.fieldColumns = oldColumns;
		WithSyntaxSpec withSyntaxSpec = node.getWithSyntaxSpec();
		if (withSyntaxSpec != null) {
			this.newLine();
			withSyntaxSpec.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(ObjectDescriptorType node) {
		this.alignToComponentColumnIfRequired();
		this.print("ObjectDescriptor");
		return false;
	}

	@Override
	public boolean visit(ObjectFieldSpec node) {
		// The class reference takes the governor column, then OPTIONAL and DEFAULT object follow
		// as for other fields.
		PrimitiveFieldName name = node.getName();
		name.accept(this);
		this.space();
		this.alignToFieldGovernorColumnIfRequired();
		DefinedObjectClass objectClass = node.getObjectClass();
		objectClass.accept(this);
		if (node.isOptional()) {
			this.space();
			this.print("OPTIONAL");
		}
		Value defaultObject = node.getDefaultObject();
		if (defaultObject != null) {
			this.space();
			this.print("DEFAULT");
			this.space();
			defaultObject.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(ObjectFieldType node) {
		// Prints the object reference, a dot and the field name path. ObjectFieldValue and
		// ObjectSetFieldType use the same layout.
		DefinedValue definedObject = node.getDefinedObject();
		definedObject.accept(this);
		this.dot();
		FieldName fieldName = node.getFieldName();
		fieldName.accept(this);
		return false;
	}

	@Override
	public boolean visit(ObjectFieldValue node) {
		DefinedValue definedObject = node.getDefinedObject();
		definedObject.accept(this);
		this.dot();
		FieldName fieldName = node.getFieldName();
		fieldName.accept(this);
		return false;
	}

	@Override
	public boolean visit(ObjectIdentifierType node) {
		this.alignToComponentColumnIfRequired();
		this.print("OBJECT IDENTIFIER");
		return false;
	}

	@Override
	public boolean visit(ObjectIdentifierValue node) {
		// Components are separated by single blanks inside braces, for example {a(1) b 3} with no
		// brace spacing set.
		this.openBrace();
		List objIdComponents = node.objIdComponents();
		for (Iterator it = objIdComponents.iterator(); it.hasNext();) {
			ObjIdComponent component = (ObjIdComponent) it.next();
			component.accept(this);
			if (it.hasNext())
				this.space();
		}
		this.closeBrace(true);
		return false;
	}

	@Override
	public boolean visit(ObjectSetAssignment node) {
		Name name = node.getName();
		name.accept(this);
		ParameterList parameterList = node.getParameterList();
		if (parameterList != null) {
			this.space();
			parameterList.accept(this);
		}
		this.space();
		DefinedObjectClass objectClass = node.getObjectClass();
		objectClass.accept(this);
		this.assignment();
		ValueSet objectSet = node.getObjectSet();
		objectSet.accept(this);
		return false;
	}

	@Override
	public boolean visit(ObjectSetFieldSpec node) {
		PrimitiveFieldName name = node.getName();
		name.accept(this);
		this.space();
		this.alignToFieldGovernorColumnIfRequired();
		DefinedObjectClass objectClass = node.getObjectClass();
		objectClass.accept(this);
		if (node.isOptional()) {
			this.space();
			this.print("OPTIONAL");
		}
		ValueSet defaultObjectSet = node.getDefaultObjectSet();
		if (defaultObjectSet != null) {
			this.space();
			this.print("DEFAULT");
			this.space();
			defaultObjectSet.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(ObjectSetFieldType node) {
		DefinedType definedObjectSet = node.getDefinedObjectSet();
		definedObjectSet.accept(this);
		this.dot();
		FieldName fieldName = node.getFieldName();
		fieldName.accept(this);
		return false;
	}

	@Override
	public boolean visit(ObjIdComponent node) {
		// Three forms are possible: name(number), a name alone, or a number alone. With neither
		// present nothing is printed.
		Name name = node.getName();
		IntegerLiteral number = node.getNumber();
		if (name != null) {
			name.accept(this);
			if (number != null) {
				this.openParenthesis();
				number.accept(this);
				this.closeParenthesis();
			}
		} else
			if (number != null)
			number.accept(this);
		return false;
	}

	@Override
	public boolean visit(OctetStringType node) {
		this.alignToComponentColumnIfRequired();
		this.print("OCTET STRING");
		return false;
	}

	@Override
	public boolean visit(OptionalGroup node) {
		// openBracket(1) pads only while the column is below 1, so a bracket at column 0 moves one
		// place right; further along nothing changes.
		this.openBracket(1);
		List optionalSyntaxList = node.optionalSyntaxList();
		// Items are separated by blanks, and each field name that is not last also ends the line,
		// so the syntax reads one field per line.
		for (Iterator it = optionalSyntaxList.iterator(); it.hasNext();) {
			TokenOrGroupSpec tokenOrGroupSpec = (TokenOrGroupSpec) it.next();
			tokenOrGroupSpec.accept(this);
			if (it.hasNext())
				this.space();
			if (tokenOrGroupSpec instanceof PrimitiveFieldName && it.hasNext())
				this.newLine();
		}
		this.closeBracket();
		return false;
	}

	@Override
	public boolean visit(Parameter node) {
		// The colon between governor and reference is printed with explicit blanks, not through
		// colon(), so the colon spacing options do not apply. Example: INTEGER : n.
		ParamGovernor paramGovernor = node.getParamGovernor();
		if (paramGovernor != null) {
			paramGovernor.accept(this);
			this.space();
			this.print(":");
			this.space();
		}
		DummyReference dummyReference = node.getDummyReference();
		dummyReference.accept(this);
		return false;
	}

	@Override
	public boolean visit(ParameterList node) {
		// Formal parameters are printed in braces as a comma list.
		this.openBrace();
		List parameters = node.parameters();
		for (Iterator it = parameters.iterator(); it.hasNext();) {
			Parameter parameter = (Parameter) it.next();
			parameter.accept(this);
			if (it.hasNext())
				this.comma();
		}
		this.closeBrace(true);
		return false;
	}

	@Override
	public boolean visit(ParenthesizedElementSetSpec node) {
		this.openParenthesis();
		ElementSetSpec elementSetSpec = node.getElementSetSpec();
		if (elementSetSpec != null)
			elementSetSpec.accept(this);
		this.closeParenthesis();
		return false;
	}

	@Override
	public boolean visit(PatternConstraint node) {
		// The pattern is printed through its toString, after PATTERN and one blank.
		this.print("PATTERN");
		this.space();
		this.print(node.getPattern());
		return false;
	}

	@Override
	public boolean visit(PermittedAlphabet node) {
		// FROM is followed directly by the constraint's parentheses. There is a blank only when
		// insert_space_before_opening_parenthesis is set.
		this.print("FROM");
		Constraint constraint = node.getConstraint();
		if (constraint != null)
			constraint.accept(this);
		return false;
	}

	@Override
	public boolean visit(PlusInfinityLiteral node) {
		this.print("PLUS-INFINITY");
		return false;
	}

	@Override
	public boolean visit(PrimitiveFieldName node) {
		// Field names, in class bodies and WITH SYNTAX lists alike, pad to the field name column
		// when field columns are set.
		this.alignToFieldNameColumnIfRequired();
		this.print(node.getIdentifier());
		return false;
	}

	@Override
	public boolean visit(RealLiteral node) {
		this.print(node.getToken());
		return false;
	}

	@Override
	public boolean visit(RealType node) {
		this.alignToComponentColumnIfRequired();
		this.print("REAL");
		return false;
	}

	@Override
	public boolean visit(RelativeOIDType node) {
		this.alignToComponentColumnIfRequired();
		this.print("RELATIVE-OID");
		return false;
	}

	@Override
	public boolean visit(SelectionType node) {
		// Prints identifier < type with blanks written by space() rather than less(), so the
		// less-than spacing options do not apply here.
		this.alignToComponentColumnIfRequired();
		if (node.getIdentifier() != null)
			node.getIdentifier().accept(this);
		this.space();
		this.print("<");
		this.space();
		node.getType().accept(this);
		return false;
	}

	@Override
	public boolean visit(SequenceOfType node) {
		// Same text as the SEQUENCE OF branch of ConstrainedType, which handles the constrained
		// case itself.
		this.alignToComponentColumnIfRequired();
		this.print("SEQUENCE");
		this.space();
		this.print("OF");
		this.space();
		this.print(node.getName());
		this.space();
		Type type = node.getType();
		if (type != null)
			type.accept(this);
		return false;
	}

	@Override
	public boolean visit(SequenceType node) {
		// Same body layout as CHOICE, but with three lists: root components before the extension,
		// extension additions, and root components after the second marker.
		AlignedComponentColumns alignColumns = this.componentColumns;
		this.alignToComponentColumnIfRequired();
		this.print("SEQUENCE");
		this.startBrace(this.options.brace_position_for_sequence_or_set_declaration);
		this.openBrace();
		if (this.options.indent_component_types_within_sequence_sets)
			this.indent++;
		this.newLine();
		// All three lists feed the column computer, so components before, inside and after the
		// extension share one type column.
		if (this.options.align_components_in_columns) {
			ComponentColumnsComputer computer = new ComponentColumnsComputer(
					this.options, this.column);
			for (Iterator it = node.rootComponentTypeList1().iterator(); it.hasNext();) {
				ComponentType componentType = (ComponentType) it.next();
				componentType.accept(computer);
			}
			for (Iterator it = node.extensionsAdditions().iterator(); it.hasNext();) {
				ExtensionAdditionComponent extensionAdditionComponent = (ExtensionAdditionComponent) it.next();
				for (Iterator iter = extensionAdditionComponent.componentTypeList().iterator(); iter.hasNext();) {
					ComponentType componentType = (ComponentType) iter.next();
					componentType.accept(computer);
				}
			}
			for (Iterator it = node.rootComponentTypeList2().iterator(); it.hasNext();) {
				ComponentType componentType = (ComponentType) it.next();
				componentType.accept(computer);
			}
			this.componentColumns = computer.computeColumns();
		} else
			this.componentColumns = null;
		List componentTypes = node.rootComponentTypeList1();
		for (Iterator it = componentTypes.iterator(); it.hasNext();) {
			ComponentType componentType = (ComponentType) it.next();
			componentType.accept(this);
			if (it.hasNext()) {
				this.comma();
				this.newLine();
			}
		}
		// The extension part needs isExtensionMarker1. rootComponentTypeList2 is printed only
		// after the second marker, and each of its items gets its own comma and line break.
		if (node.isExtensionMarker1()) {
			if (componentTypes.size() > 0) {
				this.comma();
				this.newLine();
			}
			this.ellipsis();
			if (node.getExceptionSpec() != null)
				node.getExceptionSpec().accept(this);
			List extensionsAdditions = node.extensionsAdditions();
			for (Iterator it = extensionsAdditions.iterator(); it.hasNext();) {
				this.comma();
				this.newLine();
				ExtensionAdditionComponent extensionAdditionComponent = (ExtensionAdditionComponent) it.next();
				if (extensionAdditionComponent.isGroup()) {
					this.print("[[");
					this.newLine();
				}
				componentTypes = extensionAdditionComponent.componentTypeList();
				for (Iterator iter = componentTypes.iterator(); iter.hasNext();) {
					ComponentType componentType = (ComponentType) iter.next();
					componentType.accept(this);
					if (iter.hasNext()) {
						this.comma();
						this.newLine();
					}
				}
				if (extensionAdditionComponent.isGroup()) {
					this.newLine();
					this.print("]]");
				}
			}
			if (node.isExtensionMarker2()) {
				this.comma();
				this.newLine();
				this.ellipsis();
				componentTypes = node.rootComponentTypeList2();
				for (Iterator it = componentTypes.iterator(); it.hasNext();) {
					this.comma();
					this.newLine();
					ComponentType componentType = (ComponentType) it.next();
					componentType.accept(this);
				}
			}
		}
		// Comments still pending before the closing brace print inside it on a new line.
		List<Comment> list = this.commentsBefore(node.sourceEnd);
		if (list != null) {
			this.newLine();
			this.printComments(list);
		}
		if (this.options.indent_component_types_within_sequence_sets)
			this.indent--;
		this.newLine();
		this.closeBrace(false);
		this.finishBrace(this.options.brace_position_for_sequence_or_set_declaration);
		// Restores the enclosing columns, so later siblings in an outer body align as before.
		this.componentColumns = alignColumns;
		return false;
	}

	@Override
	public boolean visit(SetOfType node) {
		// Same text as the SET OF branch of ConstrainedType, which handles the constrained case
		// itself.
		this.alignToComponentColumnIfRequired();
		this.print("SET");
		this.space();
		this.print("OF");
		this.space();
		this.print(node.getName());
		this.space();
		Type type = node.getType();
		if (type != null)
			type.accept(this);
		return false;
	}

	@Override
	public boolean visit(SetType node) {
		// Matches SequenceType step for step except for the SET keyword; keep changes to the two
		// in step.
		AlignedComponentColumns alignColumns = this.componentColumns;
		this.alignToComponentColumnIfRequired();
		this.print("SET");
		this.startBrace(this.options.brace_position_for_sequence_or_set_declaration);
		this.openBrace();
		if (this.options.indent_component_types_within_sequence_sets)
			this.indent++;
		this.newLine();
		if (this.options.align_components_in_columns) {
			ComponentColumnsComputer computer = new ComponentColumnsComputer(
					this.options, this.column);
			for (Iterator it = node.rootComponentTypeList1().iterator(); it.hasNext();) {
				ComponentType componentType = (ComponentType) it.next();
				componentType.accept(computer);
			}
			for (Iterator it = node.extensionsAdditions().iterator(); it.hasNext();) {
				ExtensionAdditionComponent extensionAdditionComponent = (ExtensionAdditionComponent) it.next();
				for (Iterator iter = extensionAdditionComponent.componentTypeList().iterator(); iter.hasNext();) {
					ComponentType componentType = (ComponentType) iter.next();
					componentType.accept(computer);
				}
			}
			for (Iterator it = node.rootComponentTypeList2().iterator(); it.hasNext();) {
				ComponentType componentType = (ComponentType) it.next();
				componentType.accept(computer);
			}
			this.componentColumns = computer.computeColumns();
		} else
			this.componentColumns = null;
		List componentTypes = node.rootComponentTypeList1();
		for (Iterator it = componentTypes.iterator(); it.hasNext();) {
			ComponentType componentType = (ComponentType) it.next();
			componentType.accept(this);
			if (it.hasNext()) {
				this.comma();
				this.newLine();
			}
		}
		if (node.isExtensionMarker1()) {
			if (componentTypes.size() > 0) {
				this.comma();
				this.newLine();
			}
			this.ellipsis();
			if (node.getExceptionSpec() != null)
				node.getExceptionSpec().accept(this);
			List extensionsAdditions = node.extensionsAdditions();
			for (Iterator it = extensionsAdditions.iterator(); it.hasNext();) {
				this.comma();
				this.newLine();
				ExtensionAdditionComponent extensionAdditionComponent = (ExtensionAdditionComponent) it.next();
				if (extensionAdditionComponent.isGroup()) {
					this.print("[[");
					this.newLine();
				}
				componentTypes = extensionAdditionComponent.componentTypeList();
				for (Iterator iter = componentTypes.iterator(); iter.hasNext();) {
					ComponentType componentType = (ComponentType) iter.next();
					componentType.accept(this);
					if (iter.hasNext()) {
						this.comma();
						this.newLine();
					}
				}
				if (extensionAdditionComponent.isGroup()) {
					this.newLine();
					this.print("]]");
				}
			}
			if (node.isExtensionMarker2()) {
				this.comma();
				this.newLine();
				this.ellipsis();
				componentTypes = node.rootComponentTypeList2();
				for (Iterator it = componentTypes.iterator(); it.hasNext();) {
					this.comma();
					this.newLine();
					ComponentType componentType = (ComponentType) it.next();
					componentType.accept(this);
				}
			}
		}
		List<Comment> list = this.commentsBefore(node.sourceEnd);
		if (list != null) {
			this.newLine();
			this.printComments(list);
		}
		if (this.options.indent_component_types_within_sequence_sets)
			this.indent--;
		this.newLine();
		this.closeBrace(false);
		this.finishBrace(this.options.brace_position_for_sequence_or_set_declaration);
		this.componentColumns = alignColumns;
		return false;
	}

	@Override
	public boolean visit(SimpleComponentType node) {
		// Comments come first, then the name, a blank and the type, which aligns itself. OPTIONAL
		// or DEFAULT value follows.
		List<Comment> list = this.commentsBefore(node.sourceStart);
		if(list != null) {
			this.printComments(list);
			this.newLine();
		}
		Name name = node.getName();
		name.accept(this);
		this.space();
		Type type = node.getType();
		type.accept(this);
		if (node.isOptional()) {
			this.space();
			this.print("OPTIONAL");
		}
		Value defaultValue = node.getDefaultValue();
		if (defaultValue != null) {
			this.space();
			this.print("DEFAULT");
			this.space();
			defaultValue.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(SingleTypeConstraint node) {
		// WITH COMPONENT is followed by the inner constraint in parentheses, visited without a
		// null check.
		this.print("WITH COMPONENT");
		Constraint constraint = node.getConstraint();
		constraint.accept(this);
		return false;
	}

	@Override
	public boolean visit(SizeConstraint node) {
		// With no parenthesis spacing options this gives SIZE(1..4).
		this.print("SIZE");
		Constraint constraint = node.getConstraint();
		if (constraint != null)
			constraint.accept(this);
		return false;
	}

	@Override
	public boolean visit(Symbol node) {
		// A parameterized reference is marked with an empty brace pair after its name, as in
		// Name{}.
		node.getName().accept(this);
		if (node.isParameterized()) {
			this.openBrace();
			this.closeBrace(true);
		}
		return false;
	}

	@Override
	public boolean visit(SymbolsFromModule node) {
		// Prints the symbols, FROM and the module name, with optional breaks around FROM. The
		// assigned identifier follows with only the blank that openBrace's option may add.
		List symbols = node.symbols();
		for (Iterator it = symbols.iterator(); it.hasNext();) {
			Symbol symbol = (Symbol) it.next();
			symbol.accept(this);
			if (it.hasNext())
				this.comma();
		}
		if (this.options.insert_new_line_before_keyword_from)
			this.newLine();
		this.space();
		this.print("FROM");
		if (this.options.insert_new_line_after_keyword_from)
			this.newLine();
		this.space();
		Name name = node.getName();
		if (name != null)
			name.accept(this);
		ObjectIdentifierValue assignedIdentifier = node.getAssignedIdentifier();
		if (assignedIdentifier != null)
			assignedIdentifier.accept(this);
		return false;
	}

	@Override
	public boolean visit(TableConstraint node) {
		// The first brace pair holds the object set, or an ellipsis when there is none. A second
		// pair lists the at-notations only when there are any. Example with no spacing options:
		// {Objs}{@a}.
		this.openBrace();
		if (node.getObjectSet() != null)
			node.getObjectSet().accept(this);
		else
			this.ellipsis();
		this.closeBrace(true);
		List atNotations = node.atNotations();
		if (atNotations.size() > 0) {
			this.openBrace();
			for (Iterator it = atNotations.iterator(); it.hasNext();) {
				AtNotation atNotation = (AtNotation) it.next();
				atNotation.accept(this);
				if (it.hasNext())
					this.comma();
			}
			this.closeBrace(true);
			return false;
		}
		return false;
	}

	@Override
	public boolean visit(TaggedType node) {
		// Inside an aligned body the opening bracket pads to the tag column; -1 tells openBracket
		// not to pad.
		int alignColumn = this.componentColumns == null ? -1
				: this.componentColumns.tagColumn;
		this.openBracket(alignColumn);
		int tagClass = node.getTagClass();
		IntegerLiteral tagNumber = node.getTagNumber();
		// 128: 上下文相关标签, 不打印标签类别
		if (tagClass != 128) {
			// Codes 0, 64 and 192 print UNIVERSAL, APPLICATION and PRIVATE, followed by a blank
			// and the number. Any other code except 128 prints no class word but still puts a
			// blank before the number.
			switch (tagClass) {
			case 0:
				this.print("UNIVERSAL");
				break;
			case 64:
				this.print("APPLICATION");
				break;
			case 192:
				this.print("PRIVATE");
				break;
			}
			if (tagNumber != null) {
				this.space();
				tagNumber.accept(this);
			}
		} else
			if (tagNumber != null)
			tagNumber.accept(this);
		this.closeBracket();
		// Tagging mode -1 prints no keyword. 0 prints EXPLICIT and any other value prints
		// IMPLICIT, padded to the tagging column when aligned. Example: [APPLICATION 3] IMPLICIT
		// INTEGER.
		int taggingMode = node.getTaggingMode();
		if (taggingMode != -1) {
			this.space();
			if (this.componentColumns != null)
				this.assureAlignToColumn(this.componentColumns.taggingColumn);
			this.print(taggingMode == 0 ? "EXPLICIT" : "IMPLICIT");
			this.space();
		}
		Type type = node.getType();
		if (type != null)
			type.accept(this);
		return false;
	}

	@Override
	public boolean visit(TimeOfDayType node) {
		this.alignToComponentColumnIfRequired();
		this.print("TIME-OF-DAY");
		return false;
	}

	@Override
	public boolean visit(TimeType node) {
		this.alignToComponentColumnIfRequired();
		this.print("TIME");
		return false;
	}

	@Override
	public boolean visit(TypeAssignment node) {
		// Prints the name, optional parameters, ::= and the type, with no governor before ::=.
		Name name = node.getName();
		name.accept(this);
		ParameterList parameterList = node.getParameterList();
		if (parameterList != null) {
			this.space();
			parameterList.accept(this);
		}
		this.assignment();
		Type type = node.getType();
		type.accept(this);
		return false;
	}

	@Override
	public boolean visit(TypeFieldSpec node) {
		// A type field has no governor, but the call still pads to the governor column, so
		// OPTIONAL or DEFAULT lines up with the types of other fields. No blank is written before
		// the padding.
		PrimitiveFieldName name = node.getName();
		name.accept(this);
		this.alignToFieldGovernorColumnIfRequired();
		if (node.isOptional()) {
			this.space();
			this.print("OPTIONAL");
		}
		Type defaultType = node.getDefaultType();
		if (defaultType != null) {
			this.space();
			this.print("DEFAULT");
			this.space();
			defaultType.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(TypeGovernor node) {
		Type type = node.getType();
		type.accept(this);
		return false;
	}

	@Override
	public boolean visit(TypeOfClass node) {
		// Prints TYPE OF and the class reference, aligned like a type.
		this.alignToComponentColumnIfRequired();
		this.print("TYPE OF");
		this.space();
		DefinedObjectClass definedObjectClass = node.getDefinedObjectClass();
		definedObjectClass.accept(this);
		return false;
	}

	@Override
	public boolean visit(TypeParameter node) {
		Type type = node.getType();
		type.accept(this);
		return false;
	}

	@Override
	public boolean visit(TypeSetting node) {
		// Settings pad to the field name column, like field names do.
		this.alignToFieldNameColumnIfRequired();
		Type type = node.getType();
		if (type != null)
			type.accept(this);
		return false;
	}

	@Override
	public boolean visit(TypeValueExceptionSpec node) {
		// Prints ! and the type, then a colon set off by explicit blanks, then the value.
		this.print("!");
		node.getType().accept(this);
		this.space();
		this.print(":");
		this.space();
		node.getValue().accept(this);
		return false;
	}

	@Override
	public boolean visit(Unions node) {
		// Mirrors Intersections one level up. Each mark is printed between blanks between adjacent
		// items, so marks needs at least one entry fewer than the items, as in A | B.
		List intersectionses = node.intersectionses();
		Iterator markIter = node.marks.iterator();
		for (Iterator it = intersectionses.iterator(); it.hasNext();) {
			Intersections intersections = (Intersections) it.next();
			intersections.accept(this);
			if (it.hasNext()) {
				this.space();
				this.print(markIter.next());
				this.space();
			}
		}
		return false;
	}

	@Override
	public boolean visit(UpperEndPoint node) {
		// The exclusion mark comes before the upper value, the mirror image of LowerEndPoint.
		if (node.isExcludingPoint())
			this.less();
		Value upperEndValue = node.getUpperEndValue();
		if (upperEndValue != null)
			upperEndValue.accept(this);
		return false;
	}

	@Override
	public boolean visit(UTCTimeType node) {
		this.alignToComponentColumnIfRequired();
		this.print("UTCTime");
		return false;
	}

	@Override
	public boolean visit(ValueAssignment node) {
		// Prints the name, parameters, type, ::= and value, as in v INTEGER ::= 5.
		Name name = node.getName();
		name.accept(this);
		ParameterList parameterList = node.getParameterList();
		if (parameterList != null) {
			this.space();
			parameterList.accept(this);
		}
		this.space();
		node.getType().accept(this);
		this.assignment();
		Value value = node.getValue();
		value.accept(this);
		return false;
	}

	@Override
	public boolean visit(ValueParameter node) {
		Value value = node.getValue();
		value.accept(this);
		return false;
	}

	@Override
	public boolean visit(ValueRange node) {
		// A missing end point prints nothing on its side of the dots.
		LowerEndPoint lowerEndPoint = node.getLowerEndPoint();
		if (lowerEndPoint != null)
			lowerEndPoint.accept(this);
		this.dotdot();
		UpperEndPoint upperEndPoint = node.getUpperEndPoint();
		if (upperEndPoint != null)
			upperEndPoint.accept(this);
		return false;
	}

	@Override
	public boolean visit(ValueSet node) {
		// The element set specs are visited without a null check, so a ValueSet must carry them.
		// They are printed inside braces.
		this.openBrace();
		ElementSetSpecs elementSetSpecs = node.getElementSetSpecs();
		elementSetSpecs.accept(this);
		this.closeBrace(true);
		return false;
	}

	@Override
	public boolean visit(ValueSetParameter node) {
		node.getValueSet().accept(this);
		return false;
	}

	@Override
	public boolean visit(ValueSetSetting node) {
		this.alignToFieldNameColumnIfRequired();
		ValueSet valueSet = node.getValueSet();
		valueSet.accept(this);
		return false;
	}

	@Override
	public boolean visit(ValueSetting node) {
		this.alignToFieldNameColumnIfRequired();
		Value value = node.getValue();
		if (value != null)
			value.accept(this);
		return false;
	}

	@Override
	public boolean visit(ValueSetTypeAssignment node) {
		// Prints the name, parameters, type, ::= and the value set in braces.
		Name name = node.getName();
		name.accept(this);
		ParameterList parameterList = node.getParameterList();
		if (parameterList != null) {
			this.space();
			parameterList.accept(this);
		}
		this.space();
		Type type = node.getType();
		type.accept(this);
		this.assignment();
		ValueSet valueSet = node.getValueSet();
		valueSet.accept(this);
		return false;
	}

	@Override
	public boolean visit(VariableSyntax node) {
		// Prints the syntax tokens inside braces, separated by single blanks.
		this.openBrace();
		List syntaxTokens = node.syntaxTokens();
		for (Iterator it = syntaxTokens.iterator(); it.hasNext();) {
			SyntaxToken syntaxToken = (SyntaxToken) it.next();
			syntaxToken.accept(this);
			if (it.hasNext())
				this.space();
		}
		this.closeBrace(true);
		return false;
	}

	@Override
	public boolean visit(VariableTypeValueFieldSpec node) {
		// Like the fixed-type value field, except that the governor column holds a field name path
		// instead of a type.
		PrimitiveFieldName name = node.getName();
		name.accept(this);
		this.space();
		this.alignToFieldGovernorColumnIfRequired();
		FieldName typeFieldName = node.getTypeFieldName();
		typeFieldName.accept(this);
		if (node.isOptional()) {
			this.space();
			this.print("OPTIONAL");
		}
		Value defaultValue = node.getDefaultValue();
		if (defaultValue != null) {
			this.space();
			this.print("DEFAULT");
			this.space();
			defaultValue.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(VariableTypeValueSetFieldSpec node) {
		PrimitiveFieldName name = node.getName();
		name.accept(this);
		this.space();
		this.alignToFieldGovernorColumnIfRequired();
		FieldName typeFieldName = node.getTypeFieldName();
		typeFieldName.accept(this);
		if (node.isOptional()) {
			this.space();
			this.print("OPTIONAL");
		}
		ValueSet defaultValueSet = node.getDefaultValueSet();
		if (defaultValueSet != null) {
			this.space();
			this.print("DEFAULT");
			this.space();
			defaultValueSet.accept(this);
		}
		return false;
	}

	@Override
	public boolean visit(WithSyntaxSpec node) {
		// Saves the enclosing field columns and restores them at the end.
		AlignedFieldColumns oldColumns = this.fieldColumns;
		this.print("WITH SYNTAX");
		this.space();
		this.openBrace();
		// The body is always indented one level. The level is lowered before the final break, so
		// the closing brace sits at the outer level.
		this.indent++;
		this.newLine();
		List syntaxList = node.syntaxList();
		// Columns are computed from the syntax list, starting at the body's first column, so field
		// names on different lines line up.
		FieldColumnsComputer computer = new FieldColumnsComputer(this.options, this.column);
		for (Iterator it = syntaxList.iterator(); it.hasNext();) {
			TokenOrGroupSpec tokenOrGroupSpec = (TokenOrGroupSpec) it.next();
			tokenOrGroupSpec.accept(computer);
		}
		this.fieldColumns = computer.computeColumns();
		// Same separation rule as OptionalGroup: blanks between items, and a line break after each
		// field name that is not last.
		for (Iterator it = syntaxList.iterator(); it.hasNext();) {
			TokenOrGroupSpec tokenOrGroupSpec = (TokenOrGroupSpec) it.next();
			tokenOrGroupSpec.accept(this);
			if (it.hasNext())
				this.space();
			if (tokenOrGroupSpec instanceof PrimitiveFieldName && it.hasNext())
				this.newLine();
		}
		this.indent--;
		this.newLine();
		this.closeBrace(false);
		this.fieldColumns = oldColumns;
		return false;
	}
}
