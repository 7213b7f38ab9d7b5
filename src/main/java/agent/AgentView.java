/*
 * A Swing window that observes one AgentImplementation. It shows a bar chart of that agent's
 * suspicions above a numbered list of everything it has pondered. Each observer notification
 * rebuilds both views from the model's current state.
 */
package agent;

import CGUI.JPanelFancyBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class AgentView extends JFrame implements Observer
{

    protected AgentImplementation model;
    protected JTextArea ponderArea;
    protected JScrollPane scrollPane;
    protected JPanel barGraphPanel;
    protected JPanel ponderPanel;
    protected ChartPanel barPanel;
    protected JFreeChart barChart;

    /**
     * initComponents must run before initRest. initRest fills ponderArea and barPanel and
     * registers this view as an observer, so those fields must already exist.
     */
    public AgentView(AgentImplementation a)
    {
        super();
        model = a;
        initComponents();
        initRest();
        setVisible(true);
    }

    private void initRest()
    {
        String title = model.getName();
        title += " (" + model.getTypeString() + ")";
        setTitle(title);
        // From here on, every ponder() call on the model reaches update() through updateView().
        model.addObserver(this);
        updatePonderWindow();
        updateBarPanel();
    }

    /**
     * Both arguments are ignored; the whole view is redrawn from the model.
     */
    @Override
    public void update(Observable o, Object o1)
    {
        updatePonderWindow();
        updateBarPanel();
        repaint();
    }

    private void initComponents()
    {
        Container contentPane = getContentPane();
        // Two equal rows: the chart goes on top because it is added first, and the ponderings go
        // below.
        contentPane.setLayout(new GridLayout(2, 1));

        ponderPanel = createPonderPanel();
        barGraphPanel = createBarGraphPanel();

        ponderPanel.setSize(getWidth() - 20, getHeight() / 2 - 20);
        contentPane.add(barGraphPanel);
        contentPane.add(ponderPanel);
        pack();
        setVisible(true);
    }

    private JPanel createBarGraphPanel()
    {
        JPanel p = new JPanelFancyBorder(Color.BLUE);

        p.setLayout(new BorderLayout());
        p.add(new JLabel("Suspicion diagram"), BorderLayout.NORTH);
        // A horizontal bar chart with a single series, one bar per competitor, and no legend,
        // tooltips or URLs.
        barChart = ChartFactory.createBarChart("Suspicion graph", // chart title
            "Agent name", // domain axis label
            "Suspicion", // range axis label
            getSuspicionData(), // data
            PlotOrientation.HORIZONTAL, // orientation
            false, // include legend
            false, // tooltips?
            false // URLs?
            );

        barPanel = new ChartPanel(barChart);
        barPanel.setPreferredSize(new Dimension(80, 200));
        p.add(barPanel);
        return p;
    }

    private JPanel createPonderPanel()
    {
        JPanel p = new JPanelFancyBorder(Color.RED);

        p.setLayout(new BorderLayout());
        p.add(new JLabel("Recent ponderings"), BorderLayout.NORTH);
        ponderArea = new JTextArea(3, 50);
        ponderArea.setEditable(false);
        ponderArea.setLineWrap(true);
        ponderArea.setWrapStyleWord(true);
        ponderArea.setFont(new Font("Arial", Font.BOLD, 14));
        scrollPane =
            new JScrollPane(ponderArea,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        p.add(scrollPane, BorderLayout.CENTER);
        return p;
    }

    /**
     * Clears the text area and rewrites the whole pondering history on each call, numbering from
     * 1. Two ponderings give "1: first\n\n2: second\n\n", so the work grows with the length of the
     * history.
     */
    protected void updatePonderWindow()
    {
        ponderArea.setText("");

        LinkedList<String> ponderings = model.getPonderings();
        ListIterator<String> ponderIter = ponderings.listIterator();
        int ponderIndex = 1;
        while (ponderIter.hasNext())
        {

            // insert at the end of the document
            int insertpos = ponderArea.getDocument().getLength();
            String ponderText = ponderIndex + ": " + ponderIter.next() + "\n\n";

            try
            {
                ponderArea.getDocument().insertString(insertpos, ponderText,
                    null);
            }
            catch (BadLocationException ex)
            {
                // The insert position is always the current document length. The exception is only
                // reported to the console, and the loop moves on to the next pondering.
                System.out.println("Problem putting new text in document!");
            }
            ponderIndex++;
        }
    }

    protected void updateBarPanel()
    {
        // Builds a new chart from a fresh dataset rather than changing the old one, and swaps it
        // into the existing ChartPanel.
        barChart = ChartFactory.createBarChart(
            "Suspicion graph", // chart title
            "Agent name", // domain axis label
            "Suspicion", // range axis label
            getSuspicionData(), // data
            PlotOrientation.HORIZONTAL, // orientation
            false, // include legend
            false, // tooltips?
            false // URLs?
        );
        barPanel.setChart(barChart);
        barGraphPanel.repaint();
    }

    /**
     * Creates a new {@link CategoryDataset} representing the suspicions the
     * agent has of others.
     *
     * @return new CategoryDataset
     */
    protected CategoryDataset getSuspicionData()
    {
        // This is the model's own map. Bars appear in HashMap iteration order, not sorted by
        // value.
        HashMap<Agent, Double> suspicions = model.getSuspicions();

        Iterator<Map.Entry<Agent, Double>> suspicionIter =
            suspicions.entrySet().iterator();

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        String seriesName = "suspicion";
        while (suspicionIter.hasNext())
        {
            Map.Entry<Agent, Double> current = suspicionIter.next();
            // Agent names are the column keys. In DefaultCategoryDataset, two agents with the same
            // name share one column, and the later value replaces the earlier one.
            dataset.addValue(current.getValue(), seriesName,
                current.getKey().getName());
        }
        return dataset;
    }

}
