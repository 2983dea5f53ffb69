package com.solvalor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

/** Answers, from a thread of its own, the modal dialogs that a test's action opens, one after another. */
class DialogAnswerer extends Thread {
  private String[] answers;          // the text of the button to click, or the file to choose in a file chooser
  final Vector texts = new Vector(); // the message that each answered dialog showed

  static DialogAnswerer answer(String... answers) {
    DialogAnswerer answerer = new DialogAnswerer();
    answerer.answers = answers;
    answerer.setDaemon(true);
    answerer.start();
    return answerer;
  }

  /** waits until every dialog is answered; the test then reads texts */
  DialogAnswerer done() throws InterruptedException {
    // Waits at most 20 seconds; if dialogs are still open then, done returns anyway and texts
    // holds only what was answered so far.
    join(20000);
    return this;
  }

  public void run() {
    try {
      for (int n = 0; n < answers.length; n++) {
        final JDialog dialog = showingDialog();
        final String answer = answers[n];
        // The dialog is read and clicked on the event dispatch thread, as Swing requires, and this
        // thread waits until the click has been handled.
        EventQueue.invokeAndWait(() -> answer(dialog, answer));
        while (dialog.isShowing()) Thread.sleep(20);
      }
    } catch (Exception e) {
      // An exception, such as no dialog showing in time, ends the answering, and its text becomes
      // an entry so that the test's assertion shows it.
      texts.add(e.toString());
    }
  }

  private static JDialog showingDialog() throws InterruptedException {
    // 500 tries 20 ms apart: a dialog has about 10 seconds to show.
    for (int tries = 0; tries < 500; tries++) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof JDialog && windows[i].isShowing()) return (JDialog) windows[i];
      }
      Thread.sleep(20);
    }
    throw new IllegalStateException("no dialog was shown");
  }

  private void answer(JDialog dialog, String answer) {
    // A file chooser takes the answer as a path, and nothing is added to texts for it.
    JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class, null);
    if (chooser != null) {
      chooser.setSelectedFile(new File(answer));
      chooser.approveSelection();
      return;
    }
    JTextArea message = (JTextArea) find(dialog, JTextArea.class, null);
    // A dialog without a text area still adds an empty entry, so texts keeps one entry per message
    // dialog.
    texts.add(message == null ? "" : message.getText());
    ((JButton) find(dialog, JButton.class, answer)).doClick();
  }

  private static Component find(Container c, Class type, String text) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      // The cast to JButton is reached only when text is given, so a text may only be passed
      // together with JButton.class.
      if (type.isInstance(children[i]) && (text == null || text.equals(((JButton) children[i]).getText()))) {
        return children[i];
      }
      if (children[i] instanceof Container) {
        Component found = find((Container) children[i], type, text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
