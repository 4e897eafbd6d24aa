package com.tf.calc.doc;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.calc.doc.exception.CalcException;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.SheetUtil;

/**
 * Calculates the formulas of a book: numbers, texts, TRUE/FALSE, cell and range references (also
 * to other sheets), defined names, the operators + - * / ^ &amp; % and comparisons, and the
 * functions SUM, AVERAGE, MIN, MAX, COUNT, IF, ROUND, ABS and CONCATENATE. Errors are stored as
 * the cell's value ("#NAME?", "#REF!", "#DIV/0!", "#VALUE!", "#NUM!", "#CIRC!").
 */
public class Calculator {
    private static final String SHEET = "(?:('(?:[^']|'')+'|[A-Za-z_][\\w.]*)!)?";
    private static final String CELL = "(\\$?[A-Za-z]{1,3}\\$?\\d+)";
    private static final String REF = SHEET + CELL + "(?::" + CELL + ")?";
    private static final Pattern RANGE = Pattern.compile(REF);
    private static final Pattern TOKEN = Pattern.compile("\\s+"
            + "|(\\d+\\.?\\d*(?:[eE][-+]?\\d+)?|\\.\\d+(?:[eE][-+]?\\d+)?)"
            + "|(\"(?:[^\"]|\"\")*\")"
            + "|" + REF + "(?![\\w(.!])"
            + "|(#(?:NULL!|DIV/0!|VALUE!|REF!|NAME\\?|NUM!|N/A|CIRC!))"
            + "|([A-Za-z_\\\\][\\w.]*)"
            + "|(<>|<=|>=|[-+*/^&=<>%(),])");
    private static final int NUM = 1, STR = 2, CELL1 = 4, ERR = 6, NAME = 7, OP = 8;
    private static final Set<String> ERRORS = Set.of("#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!",
            "#N/A", "#CIRC!");
    private static final Set<String> FUNCTIONS = Set.of("SUM", "AVERAGE", "MIN", "MAX", "COUNT", "IF", "ROUND",
            "ABS", "CONCATENATE");
    private static final String[][] LEVELS = { { "=", "<>", "<=", ">=", "<", ">" }, { "&" }, { "+", "-" },
        { "*", "/" }, { "^" } };
    private static final Err NAME_ERR = new Err("#NAME?");
    private static final Err REF_ERR = new Err("#REF!");
    private static final Err VALUE_ERR = new Err("#VALUE!");
    private static final Err DIV_ERR = new Err("#DIV/0!");
    private static final Err NUM_ERR = new Err("#NUM!");
    private static final String CIRC = "#CIRC!";

    private final CalcBook book;

    public Calculator(CalcBook book) {
        this.book = book;
    }

    /** Calculates the formula of the cell and stores its value. */
    public void calculate(Cell cell) {
        if (cell.getFormula() == null) {
            return;
        }
        Parsed p = parse(cell.getFormula(), cell.getSheet());
        for (Ref r : p.refs) {
            for (CellRange range : r.ranges) {
                if (r.sheet == cell.getSheet() && range.contains(cell.getRow(), cell.getCol())) {
                    cell.setValue(CIRC);
                    return;
                }
            }
        }
        cell.setValue(evaluate(p));
    }

    /**
     * Recalculates every formula of the book.
     *
     * @return true when a value changed
     * @throws CalcException when a formula cannot be calculated
     */
    public boolean recalculate() throws CalcException {
        List<Cell> cells = new ArrayList<Cell>();
        Map<Cell, Parsed> parsed = new HashMap<Cell, Parsed>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            for (Cell c : book.getSheet(i).getCells()) {
                if (c.getFormula() != null) {
                    cells.add(c);
                    parsed.put(c, parse(c.getFormula(), c.getSheet()));
                }
            }
        }
        // dependencies first: a cell is calculated when the formula cells it reads are done
        Map<Cell, List<Cell>> dependents = new HashMap<Cell, List<Cell>>();
        Map<Cell, Integer> pending = new HashMap<Cell, Integer>();
        Deque<Cell> ready = new ArrayDeque<Cell>();
        for (Cell c : cells) {
            int n = 0;
            for (Ref r : parsed.get(c).refs) {
                for (CellRange range : r.ranges) {
                    for (Cell d : r.sheet.getCells(range)) {
                        if (parsed.containsKey(d)) {
                            dependents.computeIfAbsent(d, k -> new ArrayList<Cell>()).add(c);
                            n++;
                        }
                    }
                }
            }
            pending.put(c, n);
            if (n == 0) {
                ready.add(c);
            }
        }
        boolean changed = false;
        while (!ready.isEmpty()) {
            Cell c = ready.poll();
            Object before = c.getValue();
            c.setValue(evaluate(parsed.get(c)));
            changed |= !Objects.equals(before, c.getValue());
            for (Cell d : dependents.getOrDefault(c, Collections.<Cell>emptyList())) {
                if (pending.merge(d, -1, Integer::sum) == 0) {
                    ready.add(d);
                }
            }
        }
        for (Cell c : cells) {
            if (pending.get(c) > 0) {
                changed |= !CIRC.equals(c.getValue());
                c.setValue(CIRC);
            }
        }
        for (Cell c : cells) {
            if (NAME_ERR.code.equals(c.getValue()) || REF_ERR.code.equals(c.getValue())) {
                throw new CalcException(CalcResources.getString("ID_MSG_FORMULA_ERROR") + " "
                        + SheetUtil.getReference(c.getSheet()) + "!" + formatRef(c.getRow(), c.getCol()));
            }
        }
        return changed;
    }

    /**
     * @return the SUM formula (without '=') over the numbers right above the cell, or else left
     *         of it; null when there are none
     */
    public String autoSumFormula(CalcSheet sheet, int row, int col) {
        int r = row - 1;
        while (r >= 0 && isNumber(sheet.findCell(r, col))) {
            r--;
        }
        if (r < row - 1) {
            return sum(r + 1, col, row - 1, col);
        }
        int c = col - 1;
        while (c >= 0 && isNumber(sheet.findCell(row, c))) {
            c--;
        }
        return c < col - 1 ? sum(row, c + 1, row, col - 1) : null;
    }

    private static boolean isNumber(Cell c) {
        return c != null && c.getValue() instanceof Double;
    }

    private static String sum(int row1, int col1, int row2, int col2) {
        String first = formatRef(row1, col1);
        return "SUM(" + first + (row1 == row2 && col1 == col2 ? "" : ":" + formatRef(row2, col2)) + ")";
    }

    /**
     * @return the range a reference (A1, B2:C4) or a defined name stands for, on the active
     *         sheet; null when the text is neither
     */
    public CellRange parseRange(String ref) {
        if (ref == null) {
            return null;
        }
        Matcher m = RANGE.matcher(ref.trim());
        if (m.matches()) {
            int[] a = parseCell(m.group(2));
            int[] b = m.group(3) == null ? a : parseCell(m.group(3));
            return a == null || b == null ? null : new CellRange(a[0], a[1], b[0], b[1]);
        }
        RangeList names = book.getNames().get(ref.trim());
        return names == null || names.size() == 0 ? null : names.getRange(0).clone();
    }

    /**
     * Moves the references of every formula of the book that point into the rectangle of the sheet
     * by rows and columns, as the cells there were moved.
     */
    public void adjustReferences(CalcSheet sheet, int row1, int col1, int row2, int col2, int dRow, int dCol) {
        CellRange rect = new CellRange(row1, col1, row2, col2);
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            for (Cell c : s.getCells()) {
                if (c.getFormula() != null) {
                    c.setFormula(adjust(c.getFormula(), s, sheet, rect, dRow, dCol));
                }
            }
        }
        for (Map.Entry<String, RangeList> e : new ArrayList<Map.Entry<String, RangeList>>(
                book.getNames().entrySet())) {
            RangeList old = e.getValue();
            if (book.getSheet(unquote(old.getReference())) != sheet) {
                continue;
            }
            RangeList moved = null;
            for (CellRange r : old.getRanges()) {
                CellRange m = move(r, rect, dRow, dCol);
                if (m != null && moved == null) {
                    moved = new RangeList(old.getReference(), m);
                } else if (m != null) {
                    moved.add(m);
                }
            }
            if (moved == null) {
                book.getNames().remove(e.getKey());
            } else {
                book.getNames().put(e.getKey(), moved);
            }
        }
    }

    /** @return the A1 text of the cell (row and column 0-based) */
    public static String formatRef(int row, int col) {
        StringBuilder b = new StringBuilder();
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            b.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return b.append(row + 1).toString();
    }

    // ---- moving references

    private String adjust(String formula, CalcSheet host, CalcSheet sheet, CellRange rect, int dRow, int dCol) {
        List<Tok> toks = tokenize(formula);
        if (toks == null) {
            return formula;
        }
        StringBuilder b = new StringBuilder(formula);
        for (int i = toks.size() - 1; i >= 0; i--) {
            Tok t = toks.get(i);
            CalcSheet target = t.sheet == null ? host : book.getSheet(unquote(t.sheet));
            int[] a = t.type == CELL1 ? parseCell(t.c1) : null;
            int[] z = t.c2 == null ? a : parseCell(t.c2);
            if (target != sheet || a == null || z == null) {
                continue;
            }
            CellRange r = new CellRange(a[0], a[1], z[0], z[1]);
            CellRange m = move(r, rect, dRow, dCol);
            if (r.equals(m)) {
                continue;
            }
            String text = "#REF!";
            if (m != null) {
                text = (t.sheet == null ? "" : t.sheet + "!") + cellText(t.c1, m.getFirstRow(), m.getFirstColumn())
                        + (t.c2 == null ? "" : ":" + cellText(t.c2, m.getLastRow(), m.getLastColumn()));
            }
            b.replace(t.start, t.end, text);
        }
        return b.toString();
    }

    /** @return the range after the move, or null when its cells were deleted */
    private static CellRange move(CellRange r, CellRange rect, int dRow, int dCol) {
        int[] a = corner(r.getFirstRow(), r.getFirstColumn(), true, rect, dRow, dCol);
        int[] b = corner(r.getLastRow(), r.getLastColumn(), false, rect, dRow, dCol);
        if (a[0] > CalcSheet.MAX_ROW || a[1] > CalcSheet.MAX_COL) {
            return null;
        } else if (a[0] > b[0] || a[1] > b[1]) {
            return dRow < 0 || dCol < 0 ? null : r;
        }
        return new CellRange(a[0], a[1], Math.min(b[0], CalcSheet.MAX_ROW), Math.min(b[1], CalcSheet.MAX_COL));
    }

    private static int[] corner(int row, int col, boolean start, CellRange rect, int dRow, int dCol) {
        if (rect.contains(row, col)) {
            return new int[] { row + dRow, col + dCol };
        }
        int r1 = rect.getFirstRow();
        int c1 = rect.getFirstColumn();
        if (dRow < 0 && col >= c1 && col <= rect.getLastColumn() && row >= r1 + dRow && row < r1) {
            return new int[] { start ? r1 + dRow : r1 + dRow - 1, col };
        }
        if (dCol < 0 && row >= r1 && row <= rect.getLastRow() && col >= c1 + dCol && col < c1) {
            return new int[] { row, start ? c1 + dCol : c1 + dCol - 1 };
        }
        return new int[] { row, col };
    }

    /** @return the cell's A1 text, keeping the '$' marks of the old text */
    private static String cellText(String old, int row, int col) {
        String t = formatRef(row, col);
        int digit = t.indexOf(String.valueOf(row + 1));
        return (old.startsWith("$") ? "$" : "") + t.substring(0, digit) + (old.indexOf('$', 1) > 0 ? "$" : "")
                + t.substring(digit);
    }

    // ---- parsing

    private record Tok(int type, String text, int start, int end, String sheet, String c1, String c2) {
        static Tok of(int type, Matcher m) {
            boolean ref = type == CELL1;
            return new Tok(type, m.group(type), m.start(), m.end(), ref ? m.group(3) : null, ref ? m.group(4) : null,
                    ref ? m.group(5) : null);
        }
    }

    private interface Node {
        Object eval();
    }

    private record Ref(CalcSheet sheet, CellRange[] ranges) {
    }

    private record Err(String code) {
    }

    private record Parsed(Node root, List<Ref> refs) {
    }

    /** @return the tokens of the formula, or null when it has a character no token starts with */
    private static List<Tok> tokenize(String f) {
        List<Tok> l = new ArrayList<Tok>();
        Matcher m = TOKEN.matcher(f);
        for (int pos = 0; pos < f.length(); pos = m.end()) {
            m.region(pos, f.length());
            if (!m.lookingAt()) {
                return null;
            }
            for (int g : new int[] { NUM, STR, CELL1, ERR, NAME, OP }) {
                if (m.group(g) != null) {
                    l.add(Tok.of(g, m));
                    break;
                }
            }
        }
        return l;
    }

    private Parsed parse(String formula, CalcSheet host) {
        Parser p = new Parser(tokenize(formula), host);
        try {
            Node root = p.parse();
            return new Parsed(root, p.refs);
        } catch (RuntimeException | StackOverflowError e) {
            return new Parsed(() -> NAME_ERR, new ArrayList<Ref>());
        }
    }

    /** A recursive descent parser that builds the nodes of a formula of the host sheet. */
    private final class Parser {
        private final List<Tok> toks;
        private final CalcSheet host;
        private final List<Ref> refs = new ArrayList<Ref>();
        private int i;

        Parser(List<Tok> toks, CalcSheet host) {
            this.toks = toks;
            this.host = host;
        }

        Node parse() {
            Node n = binary(0);
            if (i < toks.size()) {
                throw new IllegalArgumentException("syntax");
            }
            return n;
        }

        private String nextOp(String... ops) {
            if (i < toks.size() && toks.get(i).type == OP) {
                for (String o : ops) {
                    if (o.equals(toks.get(i).text)) {
                        i++;
                        return o;
                    }
                }
            }
            return null;
        }

        private void expect(String op) {
            if (nextOp(op) == null) {
                throw new IllegalArgumentException("syntax");
            }
        }

        private Node binary(int level) {
            if (level == LEVELS.length) {
                return unary();
            }
            Node a = binary(level + 1);
            for (String o; (o = nextOp(LEVELS[level])) != null;) {
                Node l = a;
                Node r = binary(level + 1);
                String op = o;
                a = () -> operate(op, l.eval(), r.eval());
            }
            return a;
        }

        private Node unary() {
            if (nextOp("-") != null) {
                Node n = unary();
                return () -> operate("*", -1.0, n.eval());
            }
            if (nextOp("+") != null) {
                return unary();
            }
            Node n = primary();
            while (nextOp("%") != null) {
                Node p = n;
                n = () -> operate("/", p.eval(), 100.0);
            }
            return n;
        }

        private Node primary() {
            Tok t = toks.get(i++);
            if (t.type == NUM) {
                Double d = Double.valueOf(t.text);
                return () -> d;
            } else if (t.type == STR) {
                String s = t.text.substring(1, t.text.length() - 1).replace("\"\"", "\"");
                return () -> s;
            } else if (t.type == ERR) {
                Err e = new Err(t.text);
                return () -> e;
            } else if (t.type == CELL1) {
                Object r = reference(t);
                return () -> r;
            } else if (t.type == NAME) {
                return name(t.text);
            } else if (t.text.equals("(")) {
                Node n = binary(0);
                expect(")");
                return n;
            }
            throw new IllegalArgumentException("syntax");
        }

        private Node name(String name) {
            if (nextOp("(") != null) {
                List<Node> args = new ArrayList<Node>();
                if (nextOp(")") == null) {
                    do {
                        args.add(binary(0));
                    } while (nextOp(",") != null);
                    expect(")");
                }
                String fn = name.toUpperCase();
                Node[] a = args.toArray(new Node[0]);
                return FUNCTIONS.contains(fn) ? () -> call(fn, a) : () -> NAME_ERR;
            }
            if (name.equalsIgnoreCase("TRUE") || name.equalsIgnoreCase("FALSE")) {
                Boolean b = Boolean.valueOf(name);
                return () -> b;
            }
            RangeList l = book.getNames().get(name);
            if (l == null) {
                return () -> NAME_ERR;
            }
            CalcSheet s = book.getSheet(unquote(l.getReference()));
            Object r = s == null ? REF_ERR : new Ref(s, l.getRanges());
            if (s != null) {
                refs.add((Ref) r);
            }
            return () -> r;
        }

        private Object reference(Tok t) {
            CalcSheet s = t.sheet == null ? host : book.getSheet(unquote(t.sheet));
            int[] a = parseCell(t.c1);
            int[] b = t.c2 == null ? a : parseCell(t.c2);
            if (s == null || a == null || b == null) {
                return REF_ERR;
            }
            Ref r = new Ref(s, new CellRange[] { new CellRange(a[0], a[1], b[0], b[1]) });
            refs.add(r);
            return r;
        }
    }

    /** @return {row, col} of an A1 text, or null when it is past the sheet */
    private static int[] parseCell(String s) {
        String t = s.replace("$", "").toUpperCase();
        int col = 0;
        int k = 0;
        while (k < t.length() && Character.isLetter(t.charAt(k))) {
            col = col * 26 + t.charAt(k++) - 'A' + 1;
        }
        long row = t.length() - k > 8 ? Long.MAX_VALUE : Long.parseLong(t.substring(k));
        return row < 1 || row > CalcSheet.MAX_ROW + 1 || col > CalcSheet.MAX_COL + 1 ? null
                : new int[] { (int) row - 1, col - 1 };
    }

    private static String unquote(String sheet) {
        return sheet.startsWith("'") ? sheet.substring(1, sheet.length() - 1).replace("''", "'") : sheet;
    }

    // ---- evaluation

    /** @return the value to store for the formula: a Double, String, Boolean or error text */
    private Object evaluate(Parsed p) {
        Object v;
        try {
            v = scalar(p.root.eval());
        } catch (RuntimeException | StackOverflowError e) {
            v = VALUE_ERR;
        }
        return v == null ? Double.valueOf(0) : v instanceof Err ? ((Err) v).code : v;
    }

    /** @return the value of a single cell reference, #VALUE! for a larger range, else the value */
    private static Object scalar(Object v) {
        if (v instanceof Ref r) {
            CellRange c = r.ranges.length == 1 ? r.ranges[0] : null;
            if (c == null || c.getRowCount() != 1 || c.getColCount() != 1) {
                return VALUE_ERR;
            }
            Cell cell = r.sheet.findCell(c.getFirstRow(), c.getFirstColumn());
            return cell == null ? null : stored(cell.getValue());
        }
        return v;
    }

    private static Object stored(Object v) {
        return v instanceof String s && ERRORS.contains(s) ? new Err(s) : v;
    }

    /** @return the value as a Double, or an Err */
    private static Object number(Object v) {
        v = scalar(v);
        if (v == null) {
            return 0.0;
        } else if (v instanceof Boolean b) {
            return b ? 1.0 : 0.0;
        } else if (v instanceof String s) {
            try {
                return Double.valueOf(s.trim());
            } catch (NumberFormatException e) {
                return VALUE_ERR;
            }
        }
        return v;
    }

    private static String text(Object v) {
        if (v instanceof Double d) {
            return new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toPlainString();
        } else if (v instanceof Boolean b) {
            return b ? "TRUE" : "FALSE";
        }
        return v == null ? "" : v.toString();
    }

    private static Object result(double d) {
        return Double.isNaN(d) || Double.isInfinite(d) ? NUM_ERR : (Object) d;
    }

    private static Object operate(String op, Object a, Object b) {
        a = scalar(a);
        b = scalar(b);
        if (a instanceof Err) {
            return a;
        } else if (b instanceof Err) {
            return b;
        } else if (op.equals("&")) {
            return text(a) + text(b);
        } else if ("=<>".contains(op.substring(0, 1))) {
            int c = compare(a, b);
            return switch (op) {
                case "=" -> c == 0;
                case "<>" -> c != 0;
                case "<" -> c < 0;
                case "<=" -> c <= 0;
                case ">" -> c > 0;
                default -> c >= 0;
            };
        }
        Object x = number(a);
        Object y = number(b);
        if (x instanceof Err || y instanceof Err) {
            return x instanceof Err ? x : y;
        }
        double p = (Double) x;
        double q = (Double) y;
        return switch (op) {
            case "+" -> result(p + q);
            case "-" -> result(p - q);
            case "*" -> result(p * q);
            case "/" -> q == 0 ? DIV_ERR : result(p / q);
            default -> result(Math.pow(p, q));
        };
    }

    /** Compares as comparisons do: numbers before texts before booleans, texts ignoring case. */
    private static int compare(Object a, Object b) {
        a = a != null ? a : b instanceof String ? "" : b instanceof Boolean ? Boolean.FALSE : (Object) 0.0;
        b = b != null ? b : a instanceof String ? "" : a instanceof Boolean ? Boolean.FALSE : (Object) 0.0;
        int ra = a instanceof Double ? 0 : a instanceof String ? 1 : 2;
        int rb = b instanceof Double ? 0 : b instanceof String ? 1 : 2;
        if (ra != rb) {
            return ra - rb;
        }
        return ra == 0 ? Double.compare((Double) a, (Double) b)
                : ra == 1 ? ((String) a).compareToIgnoreCase((String) b) : Boolean.compare((Boolean) a, (Boolean) b);
    }

    private static Object call(String fn, Node[] args) {
        switch (fn) {
        case "IF": {
            if (args.length < 2 || args.length > 3) {
                return VALUE_ERR;
            }
            Object c = scalar(args[0].eval());
            if (c instanceof String s && (s.equalsIgnoreCase("TRUE") || s.equalsIgnoreCase("FALSE"))) {
                c = Boolean.valueOf(s);
            }
            c = c instanceof Boolean ? c : number(c instanceof String ? VALUE_ERR : c);
            if (c instanceof Err) {
                return c;
            }
            boolean yes = c instanceof Boolean b ? b : (Double) c != 0;
            return yes ? args[1].eval() : args.length > 2 ? args[2].eval() : Boolean.FALSE;
        }
        case "ROUND":
        case "ABS": {
            if (args.length != (fn.equals("ABS") ? 1 : 2)) {
                return VALUE_ERR;
            }
            Object x = number(args[0].eval());
            Object d = args.length > 1 ? number(args[1].eval()) : 0.0;
            if (x instanceof Err || d instanceof Err) {
                return x instanceof Err ? x : d;
            }
            int digits = (int) Math.max(-308, Math.min(15, (Double) d));
            return fn.equals("ABS") ? Math.abs((Double) x)
                    : BigDecimal.valueOf((Double) x).setScale(digits, RoundingMode.HALF_UP).doubleValue();
        }
        case "CONCATENATE": {
            StringBuilder b = new StringBuilder();
            for (Node n : args) {
                Object v = scalar(n.eval());
                if (v instanceof Err) {
                    return v;
                }
                b.append(text(v));
            }
            return b.toString();
        }
        default:
            return aggregate(fn, args);
        }
    }

    /** SUM, AVERAGE, MIN, MAX and COUNT over the numbers of the arguments and ranges. */
    private static Object aggregate(String fn, Node[] args) {
        boolean count = fn.equals("COUNT");
        List<Double> nums = new ArrayList<Double>();
        for (Node n : args) {
            Object v = n.eval();
            if (v instanceof Ref r) {
                for (CellRange range : r.ranges) {
                    for (Cell c : r.sheet.getCells(range)) {
                        Object cv = stored(c.getValue());
                        if (cv instanceof Err && !count) {
                            return cv;
                        } else if (cv instanceof Double d) {
                            nums.add(d);
                        }
                    }
                }
            } else if (v != null) {
                Object x = number(v);
                if (x instanceof Err && !count) {
                    return x;
                } else if (x instanceof Double d) {
                    nums.add(d);
                }
            }
        }
        double sum = 0;
        for (double d : nums) {
            sum += d;
        }
        return switch (fn) {
            case "COUNT" -> (double) nums.size();
            case "AVERAGE" -> nums.isEmpty() ? DIV_ERR : result(sum / nums.size());
            case "MIN" -> nums.isEmpty() ? 0.0 : Collections.min(nums);
            case "MAX" -> nums.isEmpty() ? 0.0 : Collections.max(nums);
            default -> result(sum);
        };
    }
}
