/*
 * Drives the whole Swing program as a user would: each test starts it through WIDM.main, clicks
 * its buttons on the event thread, and reads back its windows, labels, story log and agent views.
 * Standard output is captured for each test and restored afterwards, and all frames are disposed,
 * so that opens, which compares the frames before and after an action, sees only the window that
 * action opened. Exit is tested in a child JVM running this class's own main, since it ends the
 * process.
 */
package widm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import agent.AgentImplementation;
import agent.JAgentButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of the program, started through WIDM.main and driven by its buttons as a
 * user clicks them.
 */
class JobsTest
{

    /**
     * The real standard output, kept so it can be restored after each test.
     */
    private static final PrintStream CONSOLE = System.out;
    private ByteArrayOutputStream console;

    @BeforeEach
    void captureConsole()
    {
        console = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, so polling can see it.
        System.setOut(new PrintStream(console, true));
    }

    @AfterEach
    void closeWindows() throws Exception
    {
        System.setOut(CONSOLE);
        // Disposed frames stay in Frame.getFrames but no longer show, which is why opens also
        // checks isShowing.
        onEdt(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
    }

    @Test
    void startShowsTheSettingsWindow() throws Exception
    {
        // Given an argument, the program is expected to print a warning and start anyway.
        JFrame main = opens(() -> WIDM.main(new String[] {"argument"}));
        assertEquals("Who Is The Mole?", main.getTitle());
        List<String> labels = new ArrayList<String>();
        all(main, JLabel.class).forEach(l -> labels.add(l.getText()));
        assertEquals(List.of("Number of agents", "Number of assignments per round"), labels);
        // Agents default to 10 within 4 to 20, assignments per round to 1 within 1 to 4.
        assertRange(spinner(main, 0), 10, 4, 20);
        assertRange(spinner(main, 1), 1, 1, 4);
        // Looking the buttons up fails the test if either one is missing.
        button(main, "Simulate");
        button(main, "Exit");
        // The main-loop line can arrive after main has returned, so the test waits up to ten
        // seconds for it before comparing the whole output exactly.
        long deadline = System.currentTimeMillis() + 10000;
        while (!console.toString().contains("Main module just started...")
                && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(20);
        }
        assertEquals("No command line arguments are needed. So do not supply them! Starting normally...\n"
                + "Main module just started...\n", console.toString());
    }

    @Test
    void simulateOpensOneGameAClick() throws Exception
    {
        JFrame main = start();
        // Simulation windows are numbered from 0 and take the agent count the spinner holds at the
        // click.
        JFrame first = opens(() -> button(main, "Simulate").doClick());
        assertEquals("WIDM Simulation no. 0", first.getTitle());
        assertAgentButtons(first, 10);
        onEdt(() -> spinner(main, 0).setValue(5));
        JFrame second = opens(() -> button(main, "Simulate").doClick());
        assertEquals("WIDM Simulation no. 1", second.getTitle());
        assertAgentButtons(second, 5);
        assertTrue(info(second).matches("Now playing round \\d+ with 5 agents left\\."), info(second));
        List<String> buttons = new ArrayList<String>();
        // Agent buttons and buttons without text are left out; the rest must come in component
        // order.
        all(second, JButton.class).stream()
                .filter(b -> !(b instanceof JAgentButton) && !b.getText().isEmpty())
                .forEach(b -> buttons.add(b.getText()));
        assertEquals(List.of("Quit", "Simulate all", "Next step"), buttons);
        // Opening a second game leaves the first one open.
        assertTrue(first.isShowing());
    }

    @Test
    void nextStepAppendsOneEventAClick() throws Exception
    {
        JFrame main = start();
        // Two assignments per round give the six events of one round.
        onEdt(() -> spinner(main, 1).setValue(2));
        JFrame game = opens(() -> button(main, "Simulate").doClick());
        String[] events = {"The new assignment starts!", "Conversations ended", "The new assignment starts!",
            "Conversations ended", "All contestants have to decide whom they will vote for...", "Round ended!"};
        int shown = 0;
        for (String event : events)
        {
            // If the previous step let everyone catch the mole, the game is over: a further click
            // must leave the log unchanged, and the test stops there.
            String before = log(game);
            click(game, "Next step");
            if (before.contains("the mole has been discovered!"))
            {
                assertEquals(before, log(game));
                return;
            }
            // Story entries in the log must be numbered 1, 2, 3 and so on without gaps, and the
            // new event must take the number after those shown before.
            List<Integer> numbers = storyNumbers(log(game));
            assertTrue(log(game).contains((shown + 1) + ": " + event), log(game));
            for (int i = 0; i < numbers.size(); i++)
            {
                assertEquals(i + 1, numbers.get(i));
            }
            shown = numbers.size();
            assertTrue(info(game).startsWith("Now playing round 1 with "), info(game));
        }
        // After the round exactly one agent button is red and nine of the ten agents remain.
        long red = all(game, JAgentButton.class).stream().filter(b -> b.getForeground() == Color.RED).count();
        assertEquals(1, red);
        assertEquals("Now playing round 1 with 9 agents left.", info(game));
        // The next click starts round two.
        click(game, "Next step");
        assertTrue(log(game).contains((shown + 1) + ": The new assignment starts!"));
        assertEquals("Now playing round 2 with 9 agents left.", info(game));
    }

    @Test
    void simulateAllPlaysTheGameToItsEnd() throws Exception
    {
        JFrame main = start();
        JFrame game = opens(() -> button(main, "Simulate").doClick());
        click(game, "Simulate all");
        String log = log(game);
        // A win is the last story entry followed by a blank line; the winner, matched by button
        // text, must not be the mole.
        Matcher win = Pattern.compile("\\d+: (.+) wins the game!\n\n$").matcher(log);
        if (win.find())
        {
            for (JAgentButton b : all(game, JAgentButton.class))
            {
                if (b.getText().equals(win.group(1)))
                {
                    assertFalse(b.getAgentModel().isMole());
                }
            }
            assertTrue(info(game).endsWith(" with 2 agents left."), info(game));
        }
        else
        {
            // Otherwise the game must have ended with the mole caught.
            assertTrue(log.endsWith(": Everyone voted for the mole, the mole has been discovered!\n\n"), log);
        }
        // A finished game ignores further steps.
        click(game, "Next step");
        assertEquals(log, log(game));
    }

    @Test
    void agentViewFollowsTheGame() throws Exception
    {
        JFrame main = start();
        JFrame game = opens(() -> button(main, "Simulate").doClick());
        JAgentButton button = all(game, JAgentButton.class).get(0);
        AgentImplementation agent = (AgentImplementation) button.getAgentModel();
        JFrame view = opens(button::doClick);
        assertTrue(Set.of("plain contestant", "rational player", "sly player", "MOLE").contains(agent.getTypeString()));
        assertEquals(agent.getName() + " (" + agent.getTypeString() + ")", view.getTitle());
        JFreeChart before = all(view, ChartPanel.class).get(0).getChart();
        // The chart has one column for each of the nine other agents.
        assertEquals(9, before.getCategoryPlot().getDataset().getColumnCount());
        assertEquals("", all(view, JTextArea.class).get(0).getText());

        click(game, "Next step");
        // After one step the view's text shows numbered entries and its chart is a new object, not
        // the one updated in place.
        assertTrue(all(view, JTextArea.class).get(0).getText().startsWith("1: "));
        JFreeChart after = all(view, ChartPanel.class).get(0).getChart();
        assertNotSame(before, after);
        CategoryDataset data = after.getCategoryPlot().getDataset();
        // Each chart value, in row "suspicion" and the other agent's column, must equal the
        // agent's share.
        agent.getSuspicions().forEach((other, suspicion) ->
                assertEquals(suspicion, data.getValue("suspicion", other.getName()).doubleValue(), 1e-9));
    }

    @Test
    void quitClosesTheGameAndItsAgentViews() throws Exception
    {
        JFrame main = start();
        JFrame game = opens(() -> button(main, "Simulate").doClick());
        JFrame other = opens(() -> button(main, "Simulate").doClick());
        JFrame view = opens(() -> all(game, JAgentButton.class).get(0).doClick());
        // Quit closes the game and the agent view opened from it, leaving the settings window and
        // the other game up.
        click(game, "Quit");
        assertFalse(game.isDisplayable());
        assertFalse(view.isDisplayable());
        assertTrue(main.isShowing());
        assertTrue(other.isShowing());
    }

    @Test
    void exitEndsTheProcess()
    {
        // The child uses the same Java installation and class path, with this class as its main.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        assertTimeoutPreemptively(Duration.ofSeconds(60), () ->
        {
            Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                    JobsTest.class.getName()).redirectErrorStream(true).start();
            try
            {
                BufferedReader out = new BufferedReader(new InputStreamReader(child.getInputStream()));
                StringBuilder lines = new StringBuilder();
                // Reading goes on until the child's output ends, which happens when the child
                // exits.
                for (String line = out.readLine(); line != null; line = out.readLine())
                {
                    lines.append(line).append('\n');
                    // Once the child reports its main loop has started, a line on its standard
                    // input lets it click Exit.
                    if (line.equals("Main module just started..."))
                    {
                        child.getOutputStream().write('\n');
                        child.getOutputStream().flush();
                    }
                }
                // Exit must end the child with status 0; the child gets no arguments, so no
                // warning line comes before the expected output.
                assertEquals(0, child.waitFor(), lines.toString());
                assertEquals("Main module just started...\nExit clicked\nStopping main module...\n", lines.toString());
            }
            finally
            {
                // Kills the child if an assertion fails or the timeout interrupts the wait.
                child.destroyForcibly();
            }
        });
    }

    /**
     * The program that exitEndsTheProcess runs in a JVM of its own: it starts as a user does and
     * clicks Exit once the main loop is running (a line on standard input says it is).
     */
    public static void main(String[] args) throws Exception
    {
        JFrame main = opens(() -> WIDM.main(args));
        // Blocks until the parent test writes a line.
        new BufferedReader(new InputStreamReader(System.in)).readLine();
        click(main, "Exit");
    }

    private static JFrame start() throws Exception
    {
        return opens(() -> WIDM.main(new String[0]));
    }

    /** Runs the action on the event thread and returns the one window it opened. */
    private static JFrame opens(Runnable action) throws Exception
    {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        onEdt(action);
        List<Frame> opened = new ArrayList<Frame>();
        for (Frame f : Frame.getFrames())
        {
            if (!before.contains(f) && f.isShowing())
            {
                opened.add(f);
            }
        }
        // Exactly one new showing frame is required.
        assertEquals(1, opened.size(), opened.toString());
        return (JFrame) opened.get(0);
    }

    private static void onEdt(Runnable action) throws Exception
    {
        // invokeAndWait returns only after the action has run, so its effects are visible to the
        // caller.
        SwingUtilities.invokeAndWait(action);
    }

    private static <T> T onEdt(Callable<T> read) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<T>();
        onEdt(() ->
        {
            try
            {
                result.set(read.call());
            }
            catch (Exception e)
            {
                // A Runnable cannot throw checked exceptions, so they are wrapped; invokeAndWait
                // then rethrows the failure wrapped in an InvocationTargetException.
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    private static void click(Container c, String text) throws Exception
    {
        // doClick runs the button's listeners before it returns, so the step is done when click
        // returns.
        onEdt(() -> button(c, text).doClick());
    }

    /**
     * Searches depth first in component order, also descending into matches since Swing components
     * are containers; callers rely on this order for get(0) and for the button order.
     */
    private static <T extends Component> List<T> all(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Container)
            {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    private static JButton button(Container c, String text)
    {
        // orElseThrow makes a missing button fail the caller.
        return all(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    private static JSpinner spinner(JFrame main, int index)
    {
        // Index 0 is the agent count, 1 the assignments per round.
        return all(main, JSpinner.class).get(index);
    }

    private static String log(JFrame game) throws Exception
    {
        return onEdt(() -> all(game, JTextArea.class).get(0).getText());
    }

    private static String info(JFrame game) throws Exception
    {
        return onEdt(() -> all(game, JLabel.class).stream().map(JLabel::getText)
                .filter(t -> t.startsWith("Now playing")).findFirst().orElseThrow());
    }

    private static List<Integer> storyNumbers(String log)
    {
        List<Integer> numbers = new ArrayList<Integer>();
        // Multiline mode lets ^ match at every line start, so only numbers opening a line count.
        Matcher m = Pattern.compile("(?m)^(\\d+): ").matcher(log);
        while (m.find())
        {
            numbers.add(Integer.valueOf(m.group(1)));
        }
        return numbers;
    }

    private static void assertRange(JSpinner spinner, int value, int min, int max)
    {
        SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
        assertEquals(List.of(value, min, max), List.of(model.getValue(), model.getMinimum(), model.getMaximum()));
        // At the maximum the model has no next value, so the spinner cannot go past it; the value
        // is then set back to the default.
        model.setValue(max);
        assertEquals(null, model.getNextValue());
        model.setValue(value);
    }

    private static void assertAgentButtons(JFrame game, int agents)
    {
        List<JAgentButton> buttons = all(game, JAgentButton.class);
        assertEquals(agents, buttons.size());
        // Exactly one agent is the mole; its button is orange, all others green.
        assertEquals(1, buttons.stream().filter(b -> b.getAgentModel().isMole()).count());
        for (JAgentButton b : buttons)
        {
            assertEquals(b.getAgentModel().isMole() ? Color.ORANGE : Color.GREEN, b.getForeground());
        }
    }
}
