/*
 * Shows one running game in a window and keeps it in step with its GameModel. The constructor
 * stores the model and builds four bordered panels: a line with the round and agent count, a
 * scrolling story log, one button per agent, and the Quit, Simulate all and Next step controls.
 * The window registers as the model's observer only after every panel exists. From then on each
 * notification runs updatePanelInfo, which appends the model's new stories, relabels the agent
 * buttons and rewrites the info line. Clicking an agent button opens an AgentView for that agent,
 * and Quit disposes every view opened that way before stopping the model's simulation.
 */
package game;

import CGUI.JPanelFancyBorder;

import agent.Agent;
import agent.AgentImplementation;
import agent.AgentView;
import agent.JAgentButton;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

class GameView extends JFrame implements Observer
{

    private GameModel model;

    private JPanel buttonPanel;
    private JPanel logPanel;
    private JPanel infoPanel;
    private JPanel agentPanel;
    private JPanel leftPanel;
    //agent panel
    private LinkedList<JAgentButton> agentButtons;
    //button panel
    private JButton nextButton;
    private JButton quitButton;
    private JButton simAllButton;
    /**
     * The actions carry the button captions and click handlers, and each JButton in
     * createButtonPanel is built from one of them.
     */
    private AbstractAction nextAction;
    private AbstractAction quitAction;
    private AbstractAction simAllAction;
    //log panel
    private JTextArea logText;
    private JScrollPane logScroller;
    /**
     * Running number put before each story in the log; it starts at 1 and is never reset, so
     * numbering continues across rounds for the life of the window.
     */
    private int storyStep = 1;
    //info panel
    private JLabel infoLabel;
    //agents
    private ArrayList<AgentView> agentViews = new ArrayList<AgentView>();

    public GameView(GameModel m)
    {
        // The model must be set before init runs, because createAgentPanel reads its agent list
        // and updatePanelInfo reads its stories and counts.
        model = m;
        init();
    }

    /**
     * update recieve notifyobserver() calls from the model.
     */
    @Override
    public void update(Observable o, Object o1)
    {
        updatePanelInfo();
    }

    /**
     * Will print the simulation index in the title of the frame:
     * WIDM Simulation no. "simulationIndex"
     * @param i Index of the current gamemodel.
     */
    public void setIndexInTitle(int i)
    {
        // Replaces the plain title set in init; for i = 3 the frame reads WIDM Simulation no. 3.
        setTitle("WIDM Simulation no. " + i);
    }

    private void init()
    {

        //frame settings
        setTitle("WIDM Simulation");
        setResizable(false);

        //layout instellingen
        Container contentPane = getContentPane();
        GridBagLayout manager = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        contentPane.setLayout(manager);
        // BOTH makes every panel fill its whole grid cell; GridBagLayout.setConstraints stores a
        // copy, so the same constraints object is edited and reused for each panel below.
        constraints.fill = GridBagConstraints.BOTH;

        //maak de componenten
        buttonPanel = createButtonPanel();
        logPanel = createLogPanel();
        infoPanel = createInfoPanel();
        agentPanel = createAgentPanel();

        //add info panel
        constraints.gridheight = 1;
        // REMAINDER makes the info panel the last cell of its row, so it spans the top of the
        // window alone.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        manager.setConstraints(infoPanel, constraints);
        contentPane.add(infoPanel);


        //add logView
        constraints.gridwidth = 1;
        // The log spans 20 grid rows in the first column and takes 80% of the spare width, leaving
        // the agent and button panels to stack beside it.
        constraints.gridheight = 20;
        constraints.weightx = 0.8;
        manager.setConstraints(logPanel, constraints);
        contentPane.add(logPanel);

        constraints.weightx = 0.2;
        constraints.gridheight = 1;
        // Ending the row here puts the agent panel in the right column, next to the top of the
        // log.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        manager.setConstraints(agentPanel, constraints);
        contentPane.add(agentPanel);

        constraints.weightx = 0;
        // gridwidth is still REMAINDER, so the button panel starts the next row in the first free
        // column, under the agent panel, and reaches down to the bottom of the grid.
        constraints.gridheight = GridBagConstraints.REMAINDER;
        manager.setConstraints(buttonPanel, constraints);
        contentPane.add(buttonPanel);

        // Fills the panels once before the frame is shown, since no notification has arrived yet;
        // pack then sizes the frame to that content.
        updatePanelInfo();

        pack();
        setLocation(100, 300);
        setVisible(true);
        //voeg dit object toe aan de observerlist van het model
        model.addObserver(this);
    }

    private JPanel createButtonPanel()
    {
        JPanel p = new JPanelFancyBorder(Color.RED);

        quitAction = new AbstractAction("Quit")
        {

            @Override
            public void actionPerformed(ActionEvent ae)
            {
                quitAction();
            }
        };
        nextAction = new AbstractAction("Next step")
        {

            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // Each press advances the model by one step; the view itself changes only when the
                // model notifies it.
                model.nextStep();
            }
        };
        simAllAction = new AbstractAction("Simulate all")
        {

            @Override
            public void actionPerformed(ActionEvent ae)
            {
                model.simulateAll();
            }
        };

        quitButton = new JButton(quitAction);
        nextButton = new JButton(nextAction);
        simAllButton = new JButton(simAllAction);
        p.setLayout(new FlowLayout());
        p.add(quitButton);
        p.add(simAllButton);
        p.add(nextButton);
        return p;

    }

    private JPanel createLogPanel()
    {
        JPanel p = new JPanelFancyBorder(Color.CYAN);

        logText = new JTextArea(3, 50);
        logText.setLineWrap(true);
        logText.setWrapStyleWord(true);
        logText.setFont(new Font("Arial", Font.BOLD, 14));

        logScroller = new JScrollPane(logText, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        p.setLayout(new GridLayout(1, 1));
        p.add(logScroller);
        return p;
    }

    private JPanel createInfoPanel()
    {
        JPanel p = new JPanelFancyBorder(Color.ORANGE);
        infoLabel = new JLabel();
        p.add(infoLabel);
        return p;
    }

    private JPanel createAgentPanel()
    {
        JPanel p = new JPanelFancyBorder(Color.GREEN);
        p.setSize(300, 100);
        agentButtons = new LinkedList<JAgentButton>();

        //Voeg voor iedere agent in de agentlist een knop toe
        ArrayList<Agent> agentList = model.getAgentList();
        // One row per agent in a single column; with an empty list the row count is 0, which
        // GridLayout reads as any number of rows.
        p.setLayout(new GridLayout(agentList.size(), 1));
        ListIterator<Agent> i = agentList.listIterator();
        while (i.hasNext())
        {
            Agent pointerToCurrentAgent = i.next();
            Action tempAction = new AbstractAction()
            {

                @Override
                public void actionPerformed(ActionEvent ae)
                {
                    // The agent is taken from the clicked button rather than from the loop
                    // variable, so each action opens the view for its own button's agent.
                    JAgentButton clickedAgentButton = (JAgentButton) ae.getSource();
                    showAgentView(clickedAgentButton.getAgentModel());
                }
            };

            JAgentButton tempButton = new JAgentButton(pointerToCurrentAgent, tempAction);
            // Keeping the buttons lets updateAgentPanel relabel them after every model change.
            agentButtons.addLast(tempButton);
            p.add(tempButton);
        }

        return p;
    }

    private void updatePanelInfo()
    {
        updateLogPanel();
        updateAgentPanel();
        updateInfoPanel();

        repaint();
    }

    private void updateInfoPanel()
    {
        // Both counts are read fresh from the model on every update, giving for example Now
        // playing round 2 with 8 agents left.
        infoLabel.setText("Now playing round " + model.getCurrentRoundNumber() + " with " + model.getNumberOfActiveAgents() + " agents left.");
    }

    private void updateAgentPanel()
    {
        //Werk het label van iedere agentknop bij
        ListIterator<JAgentButton> labelIter = agentButtons.listIterator();
        while (labelIter.hasNext())
        {
            // Each button reads its own agent again to rebuild its label.
            labelIter.next().updateLabel();
        }
    }

    private void updateLogPanel()
    {
        List<String> story = model.getNewStories();
        // A null list means there are no new stories since the last call, so the log stays as it
        // is.
        if (story == null)
        { //If there is no new stories at the moment
            return;
        }
        ListIterator<String> storyIter = story.listIterator();
        while (storyIter.hasNext())
        {
            // Inserting at the current end of the document keeps the stories in order.
            int insertpos = logText.getDocument().getLength();
            // With storyStep at 3 and new stories A and B, the log gains 3: A and then 4: B, each
            // followed by a blank line, and storyStep ends at 5.
            String appendText = storyStep + ": " + storyIter.next() + "\n\n";
            try
            {
                logText.getDocument().insertString(insertpos, appendText, null);
            }
            catch (BadLocationException ex)
            {
                // The story is dropped with only a console message, but storyStep still advances,
                // so the numbering skips it.
                System.out.println("Problem putting new text in document!");
            }
            storyStep++;
        }
    }


    private void showAgentView(Agent agent)
    {
        // Each click opens a new window, even for an agent whose view is already open; all of them
        // are kept so quitAction can close them.
        agentViews.add(new AgentView((AgentImplementation) agent));
    }

    private void quitAction()
    {
        //close all agentviews
        Iterator<AgentView> viewIterator = agentViews.iterator();
        while (viewIterator.hasNext())
        {
            viewIterator.next().dispose();
        }
        // Clearing the list drops the disposed views before the model is told to stop.
        agentViews.clear();
        model.stopSimulation();
    }
}
