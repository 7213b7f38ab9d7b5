/*
 * Shows the start window where the user picks the number of agents and the number of assignments
 * per round, then launches simulations through WIDMMain. The spinners take their starting value,
 * lower bound and upper bound from the model's getters. When Simulate is pressed, the model reads
 * the chosen values back through getNumberOfAgents and getNumberOfAss. Exit asks the model to end
 * its loop, while closing the window ends the program directly.
 */
package widm;

import CGUI.JPanelFancyBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

class MainView extends JFrame implements Observer
{

    private WIDMMain model;
    private JButton startButton;
    private JButton exitButton;
    private AbstractAction startAction;
    private AbstractAction exitAction;
    //Panel indelingen
    private JPanel buttonPanel;
    private JPanel settingsPanel;
    //Settings
    private JSpinner nAgentsSpinner;
    private JSpinner nAssSpinner;

    /**
     * Constructor
     * @param m Model
     */
    public MainView(WIDMMain m)
    {
        model = m;
        init();
    }

    /**
     * @return Het (gewenste) aantal Agents.
     */
    public int getNumberOfAgents()
    {
        //Cast naar number, en converteer daarna naar int.
        Number i = (Number) nAgentsSpinner.getValue();
        // The spinner models are built from ints, so the value is a Number; intValue turns the
        // chosen setting, say 10, into the plain count that the model passes to GameModel.
        return i.intValue();
    }

    public int getNumberOfAss()
    {
        Number i = (Number) nAssSpinner.getValue();
        return i.intValue();
    }

    @Override
    public void update(Observable o, Object o1)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    //Acties:
    private void startButtonClicked()
    {

        System.out.println("Simulate-button clicked");
        // Each click builds another game from the current spinner values, and earlier games stay
        // in the model's list.
        model.createGame();
    }

    private void exitButtonClicked()
    {
        // die only clears the model's loop flag; the model's own thread then calls System.exit.
        model.die(); //Laat hem sterven.
    }

    private void init()
    {

        //frame settings                
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);
        setTitle("Who Is The Mole?");
        // The frame is fixed at 300 by 200 at position (100, 100), and setResizable(false) keeps
        // it that size.
        setBounds(100, 100, 300, 200);

        //layout instellingen
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //Maak de panelen
        buttonPanel = createButtonPanel();
        settingsPanel = createSettingsPanel();

        //Voeg knoppen toe.                
        contentPane.add(settingsPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        setVisible(true);
    }

    private void defineActions()
    {
        startAction = new AbstractAction("Simulate")
        {

            @Override
            public void actionPerformed(ActionEvent ae)
            {
                startButtonClicked();
            }
        };
        exitAction = new AbstractAction("Exit")
        {

            @Override
            public void actionPerformed(ActionEvent ae)
            {
                exitButtonClicked();
            }
        };
    }

    private JPanelFancyBorder createButtonPanel()
    {
        // The buttons take their captions and handlers from the actions, so the actions must be
        // built before the JButtons below.
        defineActions();
        JPanelFancyBorder bPanel = new JPanelFancyBorder(Color.RED);
        bPanel.setLayout(new FlowLayout());

        //Instantieer de JButtons
        startButton = new JButton(startAction);
        exitButton = new JButton(exitAction);

        //Plaats alle JButtons
        bPanel.add(startButton);
        bPanel.add(exitButton);
        return bPanel;
    }

    private JPanelFancyBorder createSettingsPanel()
    {
        //Deze staat tussen de CenterBorder
        JLabel nAgentsLabel = new JLabel("Number of agents");
        JLabel nAssLabel = new JLabel("Number of assignments per round");

        // Initial value, minimum, maximum and step 1 come from the model, for example 10 agents
        // within 4 to 20; once the spinner model is built, the model's setters no longer change
        // it.
        SpinnerNumberModel nAgentsSpinnerModel =
                new SpinnerNumberModel(model.getNumberOfAgents(),
                model.getMinNumberOfAgents(), model.getMaxNumberOfAgents(), 1);
        SpinnerNumberModel nAssSpinnerModel =
                new SpinnerNumberModel(model.getNumberOfAssignments(),
                model.getMinNumberOfAssignments(), model.getMaxNumberOfAssignments(), 1);

        nAgentsSpinner = new JSpinner(nAgentsSpinnerModel);
        nAssSpinner = new JSpinner(nAssSpinnerModel);

        JPanelFancyBorder oPanel = new JPanelFancyBorder(Color.CYAN);
        GridBagLayout manager = new GridBagLayout();
        oPanel.setLayout(manager);
        GridBagConstraints constraints = new GridBagConstraints();
        // setConstraints stores a copy, so both labels keep weightx 0.8 even though the same
        // object is then changed for the spinners.
        constraints.fill = GridBagConstraints.BOTH;

        //1e horizontale rij
        constraints.weightx = 0.8; //kleiner = wordt meer samengedrukt
        manager.setConstraints(nAgentsLabel, constraints);
        manager.setConstraints(nAssLabel, constraints);

        constraints.weightx = 0.0;
        // REMAINDER ends the row after each spinner, so adding label, spinner, label, spinner
        // gives two rows, each with a label beside its spinner.
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        manager.setConstraints(nAgentsSpinner, constraints);
        manager.setConstraints(nAssSpinner, constraints);
        //end horizontale rij        

        oPanel.add(nAgentsLabel);
        oPanel.add(nAgentsSpinner);
        oPanel.add(nAssLabel);
        oPanel.add(nAssSpinner);
        return oPanel;
    }
}
