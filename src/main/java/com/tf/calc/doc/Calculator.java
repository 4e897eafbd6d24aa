/*
 * Evaluates spreadsheet formulas over a CalcBook and keeps their references right when cells move.
 * A formula is split into tokens by one regular expression and parsed by a recursive descent
 * Parser into a tree of Node objects, which also collects every resolved reference as a Ref.
 * Evaluation walks that tree. Errors travel as thrown CalcExceptions whose message is the code,
 * and are caught into the cell value at the top. recalc uses the collected Refs to order cells so
 * each formula runs after the formulas it reads. adjustReferences rewrites formula text and
 * defined names token by token through move and corner, while cellText and parseCell convert
 * between A1 text and zero-based row and column.
 */
package com.tf.calc.doc;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.calc.doc.exception.CalcException;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.SheetUtil;

/**
 * Calculates the formulas of a book: numbers, texts, TRUE/FALSE, references and ranges (also to
 * other sheets), names, the operators + - * / ^ &amp; % and comparisons, and SUM, AVERAGE, MIN, MAX,
 * COUNT, IF, ROUND, ABS. An error ("#NAME?", "#REF!", "#DIV/0!", ...) is the value.
 */
public class Calculator {
    /**
     * One A1 cell: an optional '$', one to three column letters, an optional '$' and the row
     * digits.
     */
    private static final String CELL = "(\\$?[A-Za-z]{1,3}\\$?\\d+)";
    private static final String ERRORS = "#(?:NULL!|DIV/0!|VALUE!|REF!|NAME\\?|NUM!|N/A|CIRC!)";
    /**
     * A reference with an optional sheet prefix, either quoted with '' for a quote inside or a
     * bare identifier, then one cell or a cell range. On its own, as in RANGE, its groups are 1
     * sheet, 2 first cell and 3 second cell.
     */
    private static final String REF = "(?:('(?:[^']|'')+'|[A-Za-z_][\\w.]*)!)?" + CELL + "(?::" + CELL + ")?";
    private static final Pattern RANGE = Pattern.compile(REF);
    /**
     * Alternatives are tried in order: whitespace, number, string, reference, error code, name,
     * operator. The lookahead after a reference stops text such as LOG10( or A1B from being read
     * as a cell, so it falls to the name alternative instead.
     */
    private static final Pattern TOKEN = Pattern.compile("\\s+|((?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?)"
            + "|(\"(?:[^\"]|\"\")*\")|" + REF + "(?![\\w(.!])|(" + ERRORS + ")|([A-Za-z_\\\\][\\w.]*)"
            + "|(<>|<=|>=|[-+*/^&=<>%(),])");
    /**
     * Group numbers of TOKEN. The groups of REF appear here as 3 to 5 because NUM and STR come
     * first, so adding a capturing group earlier shifts all of them.
     */
    private static final int NUM = 1, STR = 2, SHEET = 3, CELL1 = 4, CELL2 = 5, ERR = 6, NAME = 7, OP = 8;
    /**
     * Binary operator levels from lowest to highest precedence. Parser.binary(k) parses level k,
     * so comparisons bind loosest and ^ tightest, each level left to right.
     */
    private static final String[] LEVELS = { "=|<>|<=|>=|<|>", "&", "[-+]", "[*/]", "\\^" };

    /**
     * The book whose sheets, defined names and active sheet every lookup goes through.
     */
    private final CalcBook book;

    public Calculator(CalcBook book) {
        this.book = book;
    }

    /** Calculates the formula of the cell alone and stores its value. */
    public void calculate(Cell cell) {
        // References are read from the values now stored in their cells; the cells read are not
        // recalculated first.
        cell.setValue(evaluate(parse(cell.getFormula(), cell.getSheet())));
    }

    /**
     * Recalculates every formula of the book, each after the formulas it reads; the cells of a
     * circle get #CIRC!.
     *
     * @return true when a value changed
     */
    public boolean recalc() {
        // Each formula is parsed once; its Parser keeps the resolved references used to build the
        // graph below.
        Map<Cell, Parser> parsed = new HashMap<>();
        Map<Cell, List<Cell>> dependents = new HashMap<>();
        Map<Cell, Integer> pending = new HashMap<>();
        List<Cell> ready = new ArrayList<>();
        for (Cell c : formulas()) {
            parsed.put(c, parse(c.getFormula(), c.getSheet()));
        }
        for (Map.Entry<Cell, Parser> e : parsed.entrySet()) {
            Cell c = e.getKey();
            Parser p = e.getValue();
            pending.put(c, 0);
            // Dependency counting as in a topological sort: each formula cell read by c gets c in
            // its dependents list and raises c's pending count. Cells without formulas are already
            // final and are not counted.
            for (Ref r : p.refs) {
                for (Cell d : cells(r)) {
                    if (parsed.containsKey(d)) {
                        if (!dependents.containsKey(d)) {
                            dependents.put(d, new ArrayList<Cell>());
                        }
                        dependents.get(d).add(c);
                        // One count per occurrence, matched by one list entry per occurrence. When
                        // A1 holds a formula, =A1+A1 has pending 2 and appears twice in A1's
                        // dependents, so both decrements happen.
                        pending.put(c, pending.get(c) + 1);
                    }
                }
            }
            if (pending.get(c) == 0) {
                ready.add(c);
            }
        }
        boolean changed = false;
        // The list is walked by index because it grows during the walk, serving as a first-in
        // first-out queue. A cell is evaluated only after every formula cell it reads has its new
        // value.
        for (int i = 0; i < ready.size(); i++) {
            Cell c = ready.get(i);
            changed |= set(c, evaluate(parsed.get(c)));
            for (Cell d : dependents.containsKey(c) ? dependents.get(c) : Collections.<Cell>emptyList()) {
                pending.put(d, pending.get(d) - 1);
                if (pending.get(d) == 0) {
                    ready.add(d);
                }
            }
        }
        // Cells still pending lie on a circle or read one through some chain: with A1=B1, B1=A1
        // and C1=A1+1, all three get #CIRC!. The && keeps set from touching cells already
        // evaluated.
        for (Cell c : parsed.keySet()) {
            changed |= pending.get(c) > 0 && set(c, "#CIRC!");
        }
        return changed;
    }

    /**
     * Stores v and tells whether it differs from the old value by Objects.equals.
     */
    private static boolean set(Cell c, Object v) {
        boolean changed = !Objects.equals(v, c.getValue());
        c.setValue(v);
        return changed;
    }

    /** As recalc, then throws for the first cell whose formula has an unknown name or a bad reference. */
    public boolean recalculate() throws CalcException {
        boolean changed = recalc();
        // formulas() keeps sheet order and each sheet's cell order, which decides the first cell
        // reported. A cell also matches when its error came from a cell it reads, since stored
        // error codes pass on as errors.
        for (Cell c : formulas()) {
            if ("#NAME?".equals(c.getValue()) || "#REF!".equals(c.getValue())) {
                throw new CalcException(CalcResources.getString("ID_MSG_FORMULA_ERROR") + " "
                        + SheetUtil.getReference(c.getSheet()) + "!" + cellText("A1", c.getRow(), c.getCol()));
            }
        }
        return changed;
    }

    /**
     * Every cell of every sheet that has a formula, sheet by sheet in index order.
     */
    private List<Cell> formulas() {
        List<Cell> l = new ArrayList<>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            for (Cell c : book.getSheet(i).getCells()) {
                if (c.getFormula() != null) {
                    l.add(c);
                }
            }
        }
        return l;
    }

    /** @return SUM (without '=') of the numbers right above the cell, or else left of it; or null */
    public String autoSumFormula(CalcSheet sheet, int row, int col) {
        int r = row;
        // Walks up while the cell above holds a number; the walk stops at row 0.
        while (r > 0 && sheet.getCell(r - 1, col).getValue() instanceof Double) {
            r--;
        }
        int c = col;
        // The left walk only runs when nothing was found above.
        while (r == row && c > 0 && sheet.getCell(row, c - 1).getValue() instanceof Double) {
            c--;
        }
        String a = cellText("A1", r, c);
        // The range ends at the nearest number: above the cell when the up walk moved, else left
        // of it.
        String b = r < row ? cellText("A1", row - 1, col) : cellText("A1", row, col - 1);
        // Example: numbers in C3:C5 and the cell at C6 (row 5, column 2) give r = 2, a = C3, b =
        // C5 and SUM(C3:C5). One number above gives SUM(C5), and no neighbouring number gives
        // null.
        return r == row && c == col ? null : "SUM(" + a + (a.equals(b) ? "" : ":" + b) + ")";
    }

    /**
     * @return the range a reference (A1, B2:C4, Sheet1!A1) or a defined name stands for, named by
     *         its sheet (the active one when the reference names none), or null
     */
    public RangeList parseRange(String ref) {
        String t = ref == null ? "" : ref.trim();
        Matcher m = RANGE.matcher(t);
        // The name is looked up first, but it only counts when the text is not a valid reference.
        RangeList names = book.getNames().get(t);
        if (m.matches()) {
            CellRange r = range(m.group(2), m.group(3));
            // The sheet name is unquoted but not checked to exist in the book.
            String sheet = m.group(1) == null ? book.getActiveSheet().getName() : unquote(m.group(1));
            return r == null ? null : new RangeList(sheet, r);
        }
        // For a defined name only its first range is returned, as a clone, under its unquoted
        // sheet name.
        return names == null || names.size() == 0 ? null
                : new RangeList(unquote(names.getReference()), names.getRange(0).clone());
    }

    /**
     * Moves the references of every formula and name of the book that point into the rectangle of
     * the sheet by rows and columns, as the cells there were moved. A rectangle up to the sheet's end
     * moved up or left closes over deleted cells, whose references become #REF!.
     */
    public void adjustReferences(CalcSheet sheet, int row1, int col1, int row2, int col2, int dRow, int dCol) {
        // Rectangle from (row1, col1) to (row2, col2). Formulas on any sheet are rewritten, since
        // adjust compares each reference's own sheet with this one.
        CellRange rect = new CellRange(row1, col1, row2, col2);
        for (Cell c : formulas()) {
            c.setFormula(adjust(c.getFormula(), c.getSheet(), sheet, rect, dRow, dCol));
        }
        for (Iterator<RangeList> it = book.getNames().values().iterator(); it.hasNext();) {
            RangeList l = it.next();
            // Names are matched to the sheet by identity; names of other sheets keep their ranges.
            if (book.getSheet(unquote(l.getReference())) != sheet) {
                continue;
            }
            CellRange[] old = l.getRanges();
            // The ranges are rebuilt in place, leaving out any whose cells were deleted. A name
            // left with no range is removed from the book, so a later parse of a formula using it
            // gives #NAME?.
            l.clear();
            for (CellRange r : old) {
                CellRange m = move(r, rect, dRow, dCol);
                if (m != null) {
                    l.add(m);
                }
            }
            if (l.size() == 0) {
                it.remove();
            }
        }
    }

    // ---- moving references

    private String adjust(String formula, CalcSheet host, CalcSheet sheet, CellRange rect, int dRow, int dCol) {
        // Rewrites only reference tokens; every other token and any text between matches is copied
        // unchanged by appendReplacement and appendTail.
        Matcher t = TOKEN.matcher(formula);
        StringBuffer b = new StringBuffer();
        while (t.find()) {
            String s = t.group(SHEET), c1 = t.group(CELL1), c2 = t.group(CELL2);
            CellRange r = c1 == null ? null : range(c1, c2);
            // A reference is moved only when its sheet (the host sheet when unprefixed) is the
            // moved sheet. A reference past the sheet's end has r null and stays as written. '$'
            // marks do not stop a move.
            CellRange m = r == null || (s == null ? host : book.getSheet(unquote(s))) != sheet ? r
                    : move(r, rect, dRow, dCol);
            // quoteReplacement is needed because absolute references carry '$', which
            // appendReplacement would read as a group reference. A deleted range replaces the
            // whole token, sheet prefix included, with #REF!, which the tokenizer later reads as
            // an error literal.
            t.appendReplacement(b, Matcher.quoteReplacement(Objects.equals(r, m) ? t.group() : m == null ? "#REF!"
                    : (s == null ? "" : s + "!") + cellText(c1, m.getFirstRow(), m.getFirstColumn())
                            + (c2 == null ? "" : ":" + cellText(c2, m.getLastRow(), m.getLastColumn()))));
        }
        return t.appendTail(b).toString();
    }

    /** @return the range after the move; null when its cells were deleted */
    private static CellRange move(CellRange r, CellRange rect, int dRow, int dCol) {
        // Each corner is moved on its own; start tells corner whether it is the first or last
        // corner of the range.
        int[] a = corner(r.getFirstRow(), r.getFirstColumn(), true, rect, dRow, dCol);
        int[] b = corner(r.getLastRow(), r.getLastColumn(), false, rect, dRow, dCol);
        // A first corner pushed past the sheet's end means the whole range left the sheet.
        if (a[0] > CalcSheet.MAX_ROW || a[1] > CalcSheet.MAX_COL) {
            return null;
        } else if (a[0] > b[0] || a[1] > b[1]) {
            return dRow < 0 || dCol < 0 ? null : r;
        }
        // The last corner is clipped, so a range pushed partly past the sheet's end keeps the part
        // that still fits.
        return new CellRange(a[0], a[1], Math.min(b[0], CalcSheet.MAX_ROW), Math.min(b[1], CalcSheet.MAX_COL));
    }

    private static int[] corner(int row, int col, boolean start, CellRange rect, int dRow, int dCol) {
        int r1 = rect.getFirstRow();
        int c1 = rect.getFirstColumn();
        // A point inside the rectangle moves with it.
        if (rect.contains(row, col)) {
            return new int[] { row + dRow, col + dCol };
        } else if (dRow < 0 && rect.getLastRow() == CalcSheet.MAX_ROW && col >= c1 && col <= rect.getLastColumn()
                && row >= r1 + dRow && row < r1) {
            return new int[] { start ? r1 + dRow : r1 + dRow - 1, col };
        } else if (dCol < 0 && rect.getLastColumn() == CalcSheet.MAX_COL && row >= r1 && row <= rect.getLastRow()
                && col >= c1 + dCol && col < c1) {
            return new int[] { row, start ? c1 + dCol : c1 + dCol - 1 };
        }
        // Points outside both the rectangle and the closing band stay.
        return new int[] { row, col };
    }

    /** @return the A1 text of the cell, with the '$' marks of the old text */
    private static String cellText(String old, int row, int col) {
        StringBuilder b = new StringBuilder();
        // Column letters in bijective base 26 from the one-based column. Zero-based 27 gives c =
        // 28 and letter B, then c = 1 and letter A, so AB.
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            b.insert(0, (char) ('A' + (c - 1) % 26));
        }
        // The first letter run and the first digit run of old are replaced, so its '$' marks stay:
        // old $B$2 with row 4, column 0 gives $A$5.
        return old.replaceFirst("[A-Za-z]+", b.toString()).replaceFirst("\\d+", String.valueOf(row + 1));
    }

    // ---- parsing

    private interface Node {
        /**
         * Returns a Double, String, Boolean or an unresolved Ref; an error is thrown as a
         * CalcException, not returned.
         */
        Object eval();
    }

    /** A node whose value is an error: it fails with the error's code. */
    private static final class ErrorNode implements Node {
        private final String code;

        ErrorNode(String code) {
            this.code = code;
        }

        public Object eval() {
            return fail(code);
        }
    }

    /**
     * Cells a formula reads: the sheet and its ranges. Nodes return it unresolved so aggregates
     * can read every cell, while scalar reads a one-cell reference. The Parser also lists it for
     * recalc's dependency graph.
     */
    private static final class Ref {
        private final CalcSheet sheet;
        private final CellRange[] ranges;

        Ref(CalcSheet sheet, CellRange[] ranges) {
            this.sheet = sheet;
            this.ranges = ranges;
        }
    }

    /** @return the parsed formula; one that does not parse is #NAME? */
    private Parser parse(String formula, CalcSheet host) {
        Parser p = new Parser();
        p.host = host;
        try {
            p.toks = new ArrayList<>();
            int length = 0;
            // find skips any text no alternative matches. So when the formula holds a character
            // outside the grammar, the summed length of all matches, whitespace included, falls
            // short of the formula's length.
            for (Matcher t = TOKEN.matcher(formula); t.find(); length += t.end() - t.start()) {
                // Whitespace tokens are kept out of the list the parser reads.
                if (t.group().trim().length() > 0) {
                    p.toks.add(t.toMatchResult());
                }
            }
            check(length == formula.length());
            p.root = p.binary(0);
            // Tokens left over, as in 1 2, also fail the parse.
            check(p.i == p.toks.size());
        } catch (RuntimeException e) {
            p.root = new ErrorNode("#NAME?");
            p.refs.clear();
        } catch (StackOverflowError e) {
            p.root = new ErrorNode("#NAME?");
            p.refs.clear();
        }
        return p;
    }

    /** A recursive descent parser of a formula of the host sheet: its root node and references. */
    private final class Parser {
        /**
         * Non-blank tokens, read through the cursor i.
         */
        private List<MatchResult> toks;
        private CalcSheet host;
        private Node root;
        /**
         * Every reference and name that resolved during parsing, in the order met.
         */
        private final List<Ref> refs = new ArrayList<>();
        private int i;

        /** @return the next token when it is an operator the regex matches (and skips it), or null */
        private String next(String regex) {
            // Only operator tokens are considered, and the regex must match the whole operator, so
            // <> is never taken as <.
            String o = i < toks.size() ? toks.get(i).group(OP) : null;
            o = o != null && o.matches(regex) ? o : null;
            i += o == null ? 0 : 1;
            return o;
        }

        /**
         * Parses one precedence level as a left-associative chain of the next level, so 2^3^2 is
         * (2^3)^2 = 64.
         */
        private Node binary(int level) {
            if (level == LEVELS.length) {
                return unary();
            }
            Node a = binary(level + 1);
            for (String o; (o = next(LEVELS[level])) != null;) {
                Node l = a;
                Node r = binary(level + 1);
                // Copied into final locals so the anonymous node can capture them; the node
                // evaluates both operands each time it runs.
                String op = o;
                a = new Node() {
                    public Object eval() {
                        return operate(op, l.eval(), r.eval());
                    }
                };
            }
            return a;
        }

        private Node unary() {
            // Signs sit below ^ in precedence, so -2^2 is (-2)^2 = 4. A minus is a multiplication
            // by -1, so -TRUE is -1 and -"a" fails with #VALUE!.
            String sign = next("[-+]");
            if (sign != null) {
                Node n = unary();
                return sign.equals("+") ? n : new Node() {
                    public Object eval() {
                        return operate("*", -1.0, n.eval());
                    }
                };
            }
            Node n = primary();
            // Each postfix % divides by 100 and applies to the operand before any leading sign:
            // -50% is -(0.5).
            while (next("%") != null) {
                Node p = n;
                n = new Node() {
                    public Object eval() {
                        return operate("/", p.eval(), 100.0);
                    }
                };
            }
            return n;
        }

        private Node primary() {
            // Reading past the last token, as in 1+, throws and makes the parse fail.
            MatchResult t = toks.get(i++);
            String s = t.group();
            if (t.group(CELL1) != null) {
                CalcSheet sh = t.group(SHEET) == null ? host : book.getSheet(unquote(t.group(SHEET)));
                CellRange r = range(t.group(CELL1), t.group(CELL2));
                // An unknown sheet or a cell past the sheet's end becomes #REF! at evaluation and
                // is left out of refs.
                return sh == null || r == null ? new ErrorNode("#REF!") : ref(sh, r);
            } else if (t.group(ERR) != null) {
                return new ErrorNode(s);
            } else if (s.equals("(")) {
                Node n = binary(0);
                check(next("\\)") != null);
                return n;
            } else if (t.group(NAME) != null && next("\\(") != null) {
                List<Node> args = new ArrayList<>();
                if (next("\\)") == null) {
                    do {
                        args.add(binary(0));
                    } while (next(",") != null);
                    check(next("\\)") != null);
                }
                Node[] a = args.toArray(new Node[0]);
                return new Node() {
                    public Object eval() {
                        // The function is looked up at evaluation, in any case, so an unknown one
                        // parses and then evaluates to #NAME?.
                        return call(s.toUpperCase(), a);
                    }
                };
            } else if (t.group(NAME) != null && !s.matches("(?i)true|false")) {
                RangeList l = book.getNames().get(s);
                CalcSheet sh = l == null ? null : book.getSheet(unquote(l.getReference()));
                return sh == null ? new ErrorNode(l == null ? "#NAME?" : "#REF!") : ref(sh, l.getRanges());
            }
            // An operator such as ) or * cannot start an operand.
            check(t.group(OP) == null);
            // What remains is a boolean, a number or a string literal, whose quotes are stripped
            // and doubled quotes undone.
            Object v = t.group(NAME) != null ? Boolean.valueOf(s)
                    : t.group(NUM) != null ? Double.valueOf(s) : s.substring(1, s.length() - 1).replace("\"\"", "\"");
            return new Node() {
                public Object eval() {
                    return v;
                }
            };
        }

        /**
         * Records the reference for the dependency graph; the node returns the Ref itself, not its
         * value.
         */
        private Node ref(CalcSheet s, CellRange... ranges) {
            Ref r = new Ref(s, ranges);
            refs.add(r);
            return new Node() {
                public Object eval() {
                    return r;
                }
            };
        }
    }

    /** @return the range of two A1 texts (the second may be null), or null when one is past the sheet */
    private static CellRange range(String c1, String c2) {
        // A single cell is the range with both corners equal.
        int[] a = parseCell(c1);
        int[] b = c2 == null ? a : parseCell(c2);
        return a == null || b == null ? null : new CellRange(a[0], a[1], b[0], b[1]);
    }

    private static int[] parseCell(String s) {
        // Column letters are every character above '9', read in bijective base 26 from 1: $AB$12
        // gives column 28 and row 12, returned zero-based as {11, 27}.
        String t = s.replace("$", "").toUpperCase();
        int col = 0;
        int k = 0;
        for (; t.charAt(k) > '9'; k++) {
            col = col * 26 + t.charAt(k) - 'A' + 1;
        }
        // More than 8 row digits count as Long.MAX_VALUE rather than being parsed, so
        // Long.parseLong never sees a run too long for a long.
        long row = t.length() - k > 8 ? Long.MAX_VALUE : Long.parseLong(t.substring(k));
        // Row 0, as in A0, and anything past the last row or column give null.
        return row < 1 || row > CalcSheet.MAX_ROW + 1 || col > CalcSheet.MAX_COL + 1 ? null
                : new int[] { (int) row - 1, col - 1 };
    }

    private static String unquote(String sheet) {
        // A quoted sheet name loses its outer quotes and has '' turned into '.
        return sheet.startsWith("'") ? sheet.substring(1, sheet.length() - 1).replace("''", "'") : sheet;
    }

    private static List<Cell> cells(Ref r) {
        List<Cell> l = new ArrayList<>();
        for (CellRange x : r.ranges) {
            // Collects what the sheet's getCells gives for each range, ranges in order.
            l.addAll(r.sheet.getCells(x));
        }
        return l;
    }

    // ---- evaluation: an error value is thrown as a CalcException whose message is its code

    private static void check(boolean ok) {
        // Parse and shape failures are plain IllegalArgumentExceptions, which end as #NAME? during
        // parsing and #VALUE! during evaluation.
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The generic return type lets fail stand where a value is expected; it always throws.
     */
    private static <T> T fail(String code) {
        throw new CalcException(code);
    }

    private static Object evaluate(Parser p) {
        try {
            // An empty one-cell result becomes 0.0.
            return Objects.requireNonNullElse(scalar(p.root.eval()), 0.0);
        } catch (CalcException e) {
            return e.getMessage();
        } catch (RuntimeException e) {
            return "#VALUE!";
        } catch (StackOverflowError e) {
            return "#VALUE!";
        }
    }

    /** @return the value of a one-cell reference, else the value */
    private static Object scalar(Object v) {
        if (v instanceof Ref) {
            Ref r = (Ref) v;
            // Only a single range of exactly one cell is a value. A larger range here fails check,
            // so the formula gives #VALUE!.
            CellRange c = r.ranges.length == 1 ? r.ranges[0] : null;
            check(c != null && c.getRowCount() == 1 && c.getColCount() == 1);
            Cell cell = r.sheet.findCell(c.getFirstRow(), c.getFirstColumn());
            // When findCell gives no cell the value is null. A stored error is thrown again, so it
            // spreads to every formula reading it.
            return cell == null ? null : stored(cell.getValue());
        }
        return v;
    }

    private static Object stored(Object v) {
        // Any String that matches an error code is treated as that error, including text stored in
        // a cell.
        return v instanceof String && ((String) v).matches(ERRORS) ? fail((String) v) : v;
    }

    private static double number(Object v) {
        v = scalar(v);
        try {
            // A Boolean is 1 or 0, empty is 0, and text is parsed after trimming. Text that is not
            // a number gives #VALUE!.
            return v instanceof Double ? (Double) v : v instanceof Boolean ? ((Boolean) v ? 1 : 0)
                    : v == null ? 0 : Double.parseDouble(((String) v).trim());
        } catch (NumberFormatException e) {
            return fail("#VALUE!");
        }
    }

    private static String text(Object v) {
        if (v instanceof Double) {
            // Numbers show at most 15 significant digits, without trailing zeros or exponent:
            // 0.1+0.2 shows as 0.3, and 2.0 as 2.
            return new BigDecimal((Double) v).round(new MathContext(15)).stripTrailingZeros().toPlainString();
        }
        // Booleans show as TRUE or FALSE, and empty shows as nothing.
        return v == null ? "" : v instanceof Boolean ? v.toString().toUpperCase() : v.toString();
    }

    private static Object result(double d) {
        // Overflowing and undefined results become #NUM!, as with 10^400 or (-8)^(1/3).
        return Double.isNaN(d) || Double.isInfinite(d) ? fail("#NUM!") : d;
    }

    private static Object operate(String op, Object a, Object b) {
        a = scalar(a);
        b = scalar(b);
        if (op.equals("&")) {
            return text(a) + text(b);
        } else if ("=<>".contains(op.substring(0, 1))) {
            // Numbers and empty cells compare as numbers, empty being 0. Any other mix compares as
            // text ignoring case, so TRUE against 1 compares the texts TRUE and 1.
            int c = (a == null || a instanceof Double) && (b == null || b instanceof Double)
                    ? Double.compare(number(a), number(b)) : text(a).compareToIgnoreCase(text(b));
            // The operator holds each of <, > and = that it accepts. So c < 0 gives true for <=
            // and <>, and c == 0 gives false for <>.
            return op.contains(c < 0 ? "<" : c > 0 ? ">" : "=");
        }
        double p = number(a);
        double q = number(b);
        // Division by zero is caught before dividing, so it gives #DIV/0! rather than #NUM!.
        if (op.equals("/") && q == 0) {
            fail("#DIV/0!");
        }
        switch (op) {
        case "+":
            return result(p + q);
        case "-":
            return result(p - q);
        case "*":
            return result(p * q);
        case "/":
            return result(p / q);
        // Only ^ is left here: & and the comparisons return above, and % and unary minus reach
        // operate as / and *.
        default:
            return result(Math.pow(p, q));
        }
    }

    private static Object call(String fn, Node[] a) {
        switch (fn) {
        case "IF":
            Object c = scalar(a[0].eval());
            // The texts true and false, in any case, count as booleans; other text fails in number
            // with #VALUE!.
            c = c instanceof String && ((String) c).matches("(?i)true|false") ? Boolean.valueOf((String) c) : c;
            // A false condition with no third argument gives FALSE. The branch result is returned
            // unresolved, so IF can hand a range to SUM.
            return number(c) != 0 ? a[1].eval() : a.length > 2 ? a[2].eval() : Boolean.FALSE;
        case "ABS":
            return Math.abs(number(a[0].eval()));
        case "ROUND":
            // The digit count is clamped to -308..15 and cut toward zero. It is read before the
            // value, so its error wins when both fail.
            double d = Math.max(-308, Math.min(15, number(a[1].eval())));
            // BigDecimal.valueOf uses the double's shortest decimal text, so ROUND(2.675, 2)
            // rounds 2.675 half up to 2.68. A negative scale rounds left of the point: ROUND(1234,
            // -2) is 1200.
            return BigDecimal.valueOf(number(a[0].eval())).setScale((int) d, RoundingMode.HALF_UP).doubleValue();
        case "SUM":
        case "AVERAGE":
        case "MIN":
        case "MAX":
        case "COUNT":
            return aggregate(fn, a);
        default:
            // Any other function name gives #NAME? at evaluation.
            return fail("#NAME?");
        }
    }

    /** SUM, AVERAGE, MIN, MAX and COUNT over the numbers of the arguments (COUNT skips errors). */
    private static Object aggregate(String fn, Node[] args) {
        boolean count = fn.equals("COUNT");
        DoubleSummaryStatistics st = new DoubleSummaryStatistics();
        for (Node n : args) {
            try {
                Object v = n.eval();
                // From a reference only numbers are taken, and text, booleans and empty cells are
                // skipped. For every function but COUNT, a stored error stops the function with
                // that error.
                for (Cell c : v instanceof Ref ? cells((Ref) v) : Collections.<Cell>emptyList()) {
                    if (c.getValue() instanceof Double) {
                        st.accept((Double) c.getValue());
                    } else if (!count) {
                        stored(c.getValue());
                    }
                }
                // A direct value counts through number, so TRUE adds 1, "5" adds 5 and "a" gives
                // #VALUE!.
                if (!(v instanceof Ref)) {
                    st.accept(number(v));
                }
            } catch (CalcException e) {
                // COUNT drops any argument that fails as a whole, so COUNT(1, "a", 1/0) is 1; the
                // other functions pass the error on.
                if (!count) {
                    throw e;
                }
            }
        }
        long k = st.getCount();
        switch (fn) {
        case "COUNT":
            return (double) k;
        case "AVERAGE":
            // AVERAGE of no numbers is #DIV/0!, while MIN and MAX of none are 0.
            return k == 0 ? fail("#DIV/0!") : result(st.getAverage());
        case "MIN":
            return k == 0 ? 0.0 : st.getMin();
        case "MAX":
            return k == 0 ? 0.0 : st.getMax();
        default:
            // Only SUM is left here; its sum goes through result, so an overflow gives #NUM!.
            return result(st.getSum());
        }
    }
}
