/*
 * Builds a dark Swing window with a text field, status label and submit button, and lets a non-GUI
 * thread block until the user answers. askKey resets the shared result and latch, builds the
 * window on the event thread, then waits on the latch. The submit handler stores the trimmed field
 * text and counts the latch down; closing the window stores null and counts down instead. open,
 * status and close act on the same static frame and label, but none of them wait for input.
 */
package kb0;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.vallano.obf.M1;
import net.vallano.obf.M2;
import net.vallano.obf.M3;
import net.vallano.obf.M4;
import net.vallano.obf.M5;
import net.vallano.obf.M6;
import net.vallano.obf.M7;
import net.vallano.obf.M8;

/**
 * Swing dialog that asks the user to enter a key.
 */
@M1(v = 7257267814044597285L, t = "", e1 =
		"", e2 = "")
@M2(v = 7262225263694649669L, t = "", e6 = "")
@M3(v = 7260572780477965541L, t = "", e3 =
		"", e7 = "", e8 = "")
@M4(v = 7265530234422985221L, t = "", e4 = "", e5 = "")
@M5(v = 7263877751206301093L, t = "IOIOI0")
@M6(v = 7268835200856353477L, t = "")
@M7(v = 7267182717639669349L, t = "")
@M8(v = 7272140167289721733L, t = "") public final class KeyDialog {

	/**
	 * Packed 0xRRGGBB ints given to new Color(int), which ignores the top byte and gives a fully
	 * opaque color.
	 */
	private static final int BG = 0x0B0D12; // dark background
	private static final int FG = 0xE7E9EE; // light text
	private static final int DIM = 0x8B93A7; // grey
	private static final int ACC = 0x6C8CFF; // accent blue
	private static final int BAD = 0xFF6B6B; // error red

	/**
	 * Shared between the event thread, which writes it on submit or close, and the thread waiting
	 * in askKey, which reads it once the latch opens.
	 */
	private static final AtomicReference<String> result =
			new AtomicReference<>(null);
	/**
	 * A one-slot holder so each askKey can install a fresh latch that counts down once; the submit
	 * handler reads whichever latch is current when clicked.
	 */
	private static final CountDownLatch[] done = new CountDownLatch[1];

	/**
	 * Typed as Object and cast at use; build and close write these on the event thread, and status
	 * and close do nothing while frame is null.
	 */
	private static Object frame;
	private static Object status;
	private static Object keyField;

	private KeyDialog() {
	}

	/** True if a GUI can be created in this JVM. */
	static boolean usable() {
		// Returns false for a headless JVM or if loading the toolkit throws, so askKey returns
		// null and open does nothing instead of failing.
		try {
			if (GraphicsEnvironment.isHeadless()) {
				return false;
			}
			Toolkit.getDefaultToolkit();
			return true;
		} catch (Throwable ignored) {
			return false;
		}
	}

	/** Show the dialog without waiting for input. */
	public static void open(String message) {
		if (!usable()) { return; }
		try {
			// invokeAndWait means the window exists before open returns; any failure is silently
			// dropped.
			SwingUtilities
					.invokeAndWait(() -> build(message, null, true));
		} catch (Throwable ignored) {}
	}

	/**
	 * Show the key input dialog and BLOCK until the user submits a key or
	 * closes the window. Returns the trimmed key, or null on cancel.
	 *
	 * @param message initial text of the key field
	 * @param errorText optional status message
	 * @param primaryCaption selects which caption the button shows
	 */
	public static String askKey(String message,
			String errorText, boolean primaryCaption) {
		if (!usable()) { return null; }
		try {
			// Reset before build so the window's close listener captures this latch, and so a
			// value left by an earlier prompt is not returned.
			done[0] = new CountDownLatch(1);
			result.set(null);
			SwingUtilities.invokeAndWait(() -> build(message,
					errorText, primaryCaption));
		} catch (Throwable t) {
			return null;
		}
		try {
			// Block the calling thread until the user submits or
			// cancels. No timeout: this can wait forever for input.
			done[0].await();
		} catch (Throwable t) {
			return null;
		}
		// The trimmed text after a submit, or null after a close or a failed build.
		return result.get();
	}

	/** Update the status label without closing the dialog. */
	public static void status(String text, boolean isFailure) {
		if (frame == null) { return; }
		try {
			// Posted rather than run in place, so this returns before the label changes and the
			// change is made on the event thread.
			SwingUtilities.invokeLater(() -> {
				try {
					JLabel label = (JLabel) status;
					label.setText(text);
					label.setForeground(new Color(
							isFailure ? BAD : FG));
				} catch (Throwable ignored) {}
			});
		} catch (Throwable ignored) {}
	}

	/** Close the dialog if open. */
	public static void close() {
		if (frame == null) { return; }
		try {
			SwingUtilities.invokeLater(() -> {
				try {
					((JFrame) frame).dispose();
				} catch (Throwable ignored) {}
				// Cleared on the event thread after dispose; dispose fires windowClosed, which
				// sets a null result and releases a caller still waiting.
				frame = null;
			});
		} catch (Throwable ignored) {}
	}

	private static void build(String message, String errorText,
			boolean primaryCaption) {
		try {
			// Keeps one window at a time; disposing the old one fires its own listener, which
			// counts down the latch it captured when it was built.
			if (frame != null) {
				try {
					((JFrame) frame).dispose();
				} catch (Throwable ignored) {}
				frame = null;
			}
			JFrame win = new JFrame(sd1(0, 18));
			JPanel panel = new JPanel(new BorderLayout(0, 14));
			panel.setBackground(new Color(BG));
			panel.setBorder(BorderFactory.createEmptyBorder(22, 26,
					22, 26));
			JLabel title = new JLabel(sd1(18, 7),
					SwingConstants.CENTER);
			title.setFont(new Font(sd1(25, 9), Font.BOLD, 26));
			title.setForeground(new Color(ACC));
			JLabel imsg = new JLabel(sd1(34, 45),
					SwingConstants.CENTER);
			imsg.setFont(new Font(sd1(25, 9), Font.PLAIN, 13));
			imsg.setForeground(new Color(DIM));
			JPanel head = new JPanel(new BorderLayout(0, 4));
			head.setOpaque(false);
			head.add(title, sd1(79, 5));
			head.add(imsg, sd1(84, 5));
			panel.add(head, sd1(79, 5));
			JPanel mid = new JPanel(new BorderLayout(10, 10));
			mid.setOpaque(false);
			JTextField field = new JTextField(
					message == null ? sd1(18, 0) : message);
			field.setFont(new Font(sd1(89, 10), Font.PLAIN, 14));
			field.setBackground(new Color(0x1A1F2B));
			field.setForeground(new Color(FG));
			field.setCaretColor(new Color(FG));
			field.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(new Color(0x2A3148)),
					BorderFactory.createEmptyBorder(8, 10, 8, 10)));
			mid.add(field, sd1(79, 5));
			keyField = field;
			JLabel errLabel = new JLabel(
					errorText == null ? sd1(99, 17) : errorText,
					SwingConstants.CENTER);
			errLabel.setFont(new Font(sd1(25, 9), Font.PLAIN, 12));
			errLabel.setForeground(
					new Color(errorText == null ? DIM : BAD));
			mid.add(errLabel, sd1(116, 6));
			status = errLabel;
			JButton submit = new JButton(primaryCaption ? sd1(122, 8)
					: sd1(130, 5));
			submit.setFont(new Font(sd1(25, 9), Font.BOLD, 14));
			submit.setBackground(new Color(ACC));
			submit.setForeground(Color.WHITE);
			submit.setFocusPainted(false);
			submit.setBorder(BorderFactory.createEmptyBorder(10, 30,
					10, 30));
			// Any error while reading the field gives a null result; the latch is counted down
			// either way, so the caller always wakes.
			submit.addActionListener(e -> {
				try {
					String value = ((JTextField) keyField).getText()
							.trim();
					result.set(value);
				} catch (Throwable ignored) {
					result.set(null);
				}
				// Release the blocked caller.
				CountDownLatch latch = done[0];
				if (latch != null) { latch.countDown(); }
			});
			JPanel btnWrap = new JPanel();
			btnWrap.setOpaque(false);
			btnWrap.add(submit);
			mid.add(btnWrap, sd1(84, 5));
			panel.add(mid, sd1(116, 6));
			JLabel hint = new JLabel(sd1(135, 54), SwingConstants.CENTER);
			hint.setFont(new Font(sd1(25, 9), Font.PLAIN, 11));
			hint.setForeground(new Color(DIM));
			panel.add(hint, sd1(84, 5));
			win.setContentPane(panel);
			win.setSize(480, 240);
			win.setLocationRelativeTo(null);
			win.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// Captured now, so closing this window releases only the wait it was built for and not
			// a latch installed by a later askKey.
			CountDownLatch own = done[0];
			win.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					// Treat closing the window as a null result so a
					// blocked caller wakes up.
					result.set(null);
					if (own != null) { own.countDown(); }
				}
			});
			frame = win;
			win.setVisible(true);
		} catch (Throwable ignored) {
			// On any build error the partial window is torn down and the latch released, so askKey
			// does not block forever.
			try {
				if (frame instanceof JFrame)
					((JFrame) frame).dispose();
			} catch (Throwable ignored2) {}
			frame = null;
			CountDownLatch latch = done[0];
			if (latch != null) { latch.countDown(); }
		}
	}

	/**
	 * Takes the slice at start with the given length and decodes it with one fixed key, for
	 * example sd1(25, 9) for the font name used throughout.
	 */
	private static String sd1(int start, int length) {
		return sd1Slice("",
				start, length);
	}

	private static String sd1Slice(String data, int start, int length) {
		return sd1Decode(data.substring(start, start + length),
				3042996733504832755L);
	}

	// Decodes an obfuscated string slice with a rotating key.
	private static String sd1Decode(String s, long key) {
		// Each char is XORed with the low 16 bits of two rotations of the key and with its own
		// index. At i = 0 both rotations are zero, so they cancel and the first char is unchanged.
		// At i = 1 the rotations are 1 and 7. Running the same function again restores the input.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			builder.append((char) (s.charAt(i)
					^ (int) (Long.rotateLeft(key, i & 0xf)
							^ Long.rotateLeft(key, i * 7 & 0x1f))
					^ i));
		}
		return builder.toString();
	}
}
