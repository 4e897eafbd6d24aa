package com.tf.calc;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.tf.calc.ctrl.CalcApplication;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.cvcalc.view.ViewUtils;

/**
 * Runs test steps on the event thread of the running program.
 */
public final class GuiTestSupport {
    private GuiTestSupport() {
    }

    /** @return the value the step returns, computed on the event thread */
    public static <T> T onEdt(Callable<T> step) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(step.call());
                } catch (Exception e) {
                    error.set(e);
                }
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Runs the step on the event thread and waits for it. */
    public static void edt(Runnable step) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                step.run();
                return null;
            }
        });
    }

    /** Opens a window on a new book, as the start does, and makes it the active one. */
    public static CalcFrame openWindow() throws Exception {
        return onEdt(new Callable<CalcFrame>() {
            public CalcFrame call() {
                return CalcApplication.getInstance().openNew();
            }
        });
    }

    /** Closes every window the tests opened. */
    public static void closeAll() throws Exception {
        edt(new Runnable() {
            public void run() {
                for (CalcFrame f : CalcApplication.getInstance().getWindows()) {
                    CalcApplication.getInstance().close(f);
                }
            }
        });
    }

    /** Sends a key press (and its typed character, when it has one) to the component. */
    public static void key(Component c, int code, int modifiers, char ch) throws Exception {
        edt(new Runnable() {
            public void run() {
                long t = System.currentTimeMillis();
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, t, modifiers, code, ch));
                if (ch != KeyEvent.CHAR_UNDEFINED) {
                    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, t, modifiers, KeyEvent.VK_UNDEFINED, ch));
                }
            }
        });
    }

    /** @return the step that clicks the window's menu item of the id */
    public static Runnable menuItem(CalcFrame f, String id) {
        return new Runnable() {
            public void run() {
                CalcViewUtils.findMenuItem(f.getJMenuBar(), id).doClick();
            }
        };
    }

    /** @return the step that clicks the item of the id in the window's popup of the kind */
    public static Runnable popupItem(CalcFrame f, String kind, String id) {
        return new Runnable() {
            public void run() {
                ((AbstractButton) ViewUtils.findComponent(f.getMainBean().getMenus().createPopup(kind), id)).doClick();
            }
        };
    }

    /** Types the text into the component, one character after another. */
    public static void type(Component c, String text) throws Exception {
        for (char ch : text.toCharArray()) {
            key(c, KeyEvent.getExtendedKeyCodeForChar(ch), 0, ch);
        }
    }

    /**
     * Runs the step later on the event thread (where it may open a modal dialog), waits for a
     * dialog to show, hands it to the answer and waits until the step is over.
     */
    public static JDialog answerDialog(Runnable step, Consumer<JDialog> answer) throws Exception {
        AtomicReference<JDialog> shown = new AtomicReference<JDialog>();
        SwingUtilities.invokeLater(step);
        for (int i = 0; i < 200 && shown.get() == null; i++) {
            Thread.sleep(25);
            shown.set(onEdt(new Callable<JDialog>() {
                public JDialog call() {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            return (JDialog) w;
                        }
                    }
                    return null;
                }
            }));
        }
        if (shown.get() == null) {
            throw new AssertionError("no dialog was shown");
        }
        edt(new Runnable() {
            public void run() {
                answer.accept(shown.get());
            }
        });
        edt(NOTHING);
        return shown.get();
    }

    /** @return the answer that presses the dialog's buttons of these names, one after another */
    public static Consumer<JDialog> pressButtons(String... names) {
        return new Consumer<JDialog>() {
            public void accept(JDialog d) {
                for (String n : names) {
                    ((AbstractButton) ViewUtils.findComponent(d, n)).doClick();
                }
            }
        };
    }

    /** The answer that closes the dialog. */
    public static final Consumer<JDialog> DISPOSE = new Consumer<JDialog>() {
        public void accept(JDialog d) {
            d.dispose();
        }
    };

    /** A step that does nothing: waiting for it lets the event thread finish what it had. */
    public static final Runnable NOTHING = new Runnable() {
        public void run() {
        }
    };
}
