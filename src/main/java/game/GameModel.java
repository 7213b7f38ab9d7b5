package game;

import agent.Agent;
import agent.Contestant;
import agent.RationalPlayer;
import agent.SlyDog;
import agent.SmartMole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

/**
 * 
 * Model of the game. Handles all the events and updates the data in each iteration
 *
 */
public class GameModel extends Observable {

    /**
     * Array containing all the agents of the simulation
     */
    private ArrayList<Agent> agents;

    /**
     * Array containing all the agents of the simulation who are still in the game
     */
    private ArrayList<Agent> agentsLeft;

    /**
     * GUI of this simulation
     */
    private GameView view;
    
    /**
     * Number of the agents in one game
     */
    private int nAgents;
    
    /**
     * Number of the assignment per round
     */
    private int nAss;

    /**
     * True when the simulation is running.
     */
    private boolean running = true;
    
    /**
     * Array of all the rounds
     */
    private ArrayList<Round> rounds;
    
    /**
     * Reference to the current round
     */
    private Round currentRound;
    
    /**
     * Number of the current round
     */
    private int currentRoundNumber;
    
    /**
     * Story output
     */
    private LinkedList<String> story;

    /**
    * The story-lines that have not been showed in the gui
    */
    private int feedIndex;
    
    /**
     * Array of all the names of agents
     */ 
    private String[] agentsNameArray = {"Lebron James", "Kobe Bryant", "Steven Nash", "Austin Powers", 
    		"Chris Paul", "Arjen Robben", "James Bond", "Robin van Persie", "Marco van Basten", "Edwin van der Sar",
    		"Eric Cartman", "Meg Griffin", "Spongebob Squarepants", "Mark Rutte", "Nat King Cole", "Tyra Banks", 
    		"Hermione Granger", "Bob Ross", "Arnold Schwarzenegger", "Waldo"};

    public GameModel(int numAgents, int numAssPerRound) {
    	this.nAgents = numAgents;
    	this.nAss = numAssPerRound;
        createAgents(nAgents);
        story = new LinkedList<String>();
        view = new GameView(this);
        rounds = new ArrayList<Round>();
        
        //start with round 1 and assignment 1
        currentRound = new Round(nAss, 1, 1);
        rounds.add(currentRound);
        currentRoundNumber = 1;
    }
    
    public GameModel(int numAgents, int numAssPerRound, int index) {
    	this(numAgents, numAssPerRound);
    	view.setIndexInTitle(index);
    }

    /**
     * Creates a given amount of agents
     *
     * @param n the number of agents to be created
     */
    private void createAgents(int n) {
        agents = new ArrayList<Agent>();
        // Exactly one agent among the first n becomes the mole.
        int moleIndex = (int) Math.floor(Math.random() * n);
        ArrayList <Integer> randIndex = new ArrayList<Integer>();
        for (int i =0; i < agentsNameArray.length; i++) {
        	// Shuffled indices give unique names, so n must not exceed the 20 names, or get throws
        	// IndexOutOfBoundsException.
        	randIndex.add(i);
        }
        Collections.shuffle(randIndex);

        for (int i = 0; i < n; i++) {
            if (i != moleIndex) {
            	// ceil of random times 3 gives 1 to 3; 0 is possible only if random returns
            	// exactly 0, which falls to Contestant.
            	int type = (int) Math.ceil(Math.random() * 3);
                if (type == 1) 
                    agents.add(new SlyDog(agentsNameArray[randIndex.get(i)]));
                else if (type == 2)
                    agents.add(new RationalPlayer(agentsNameArray[randIndex.get(i)]));
                else
                    agents.add(new Contestant(agentsNameArray[randIndex.get(i)]));
            }
            else {
                agents.add(new SmartMole(agentsNameArray[randIndex.get(i)]));
            }
        }
        
        // agents keeps everyone; agentsLeft shrinks as events remove eliminated agents.
        agentsLeft = new ArrayList<Agent>();
        agentsLeft.addAll(agents);
        
        Iterator <Agent> agentIter = agents.iterator();
        Agent current;
        ArrayList<Agent> excludeMeList=new ArrayList<Agent>();
        //Let agents know who are their competitors
        while(agentIter.hasNext()){
        	current=agentIter.next();
        	excludeMeList.addAll(agents);
        	excludeMeList.remove(current);
        	// Each agent gets every other agent; the list is cleared afterwards, so addCompetitors
        	// must copy it if kept.
        	current.addCompetitors(excludeMeList);
        	excludeMeList.clear();
        }
    }

    /**
     * Make the view update in terms of the information in the model
     */
    private void updateView() {
        setChanged();
        notifyObservers();
    }
    
    /**
     * Request a list to the array of agents
     *
     * @return A list of the agents of the Simulation
     */
    public ArrayList<Agent> getAgentList() {
        return agents;
    }
    
    /**
     * Stops the simulation
     */
    public void stopSimulation() {
        view.dispose();
    }
    
    
    public void nextStep() {
    	if(!currentRound.gameEnded()) {
    		if(!currentRound.hasEnded()) {
	    		story.addAll(currentRound.nextStep(agentsLeft));
	    	}
	    	else {
	    		//create a new round
	    		currentRound = new Round(nAss, 1, 1);
	    		currentRoundNumber++;
	    		rounds.add(currentRound);
	    		story.addAll(currentRound.nextStep(agentsLeft));
	    	}
    	}
    	updateView();
    }

    /**
    * return newly generated story lines, or
    * null when there are no new story lines
    */
    public List<String> getNewStories() {
        if (feedIndex < story.size()) {
            // subList is a live view of story; it becomes invalid once more lines are appended, so
            // callers must use it before the next step.
            List<String> newestStories = story.subList(feedIndex, story.size());
            feedIndex = story.size();
            return newestStories;
        } else {
            return null;
        }
    }

    /**
     * Request the current round to simulate the whole game untill the game ends
     */
    public void simulateAll(){
    	// Loops until an elimination ends the game; a game that never ends never returns.
    	while(!currentRound.gameEnded()){
    		nextStep();
    	}
    }
    
    /**
     * Request the number of the current round
     *
     * @return the number of the current round
     */
    public int getCurrentRoundNumber() {
        return currentRoundNumber;
    }

    public int getNumberOfActiveAgents() {
        return agentsLeft.size();
    }
}
