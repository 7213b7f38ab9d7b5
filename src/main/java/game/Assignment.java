package game;

import agent.Agent;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Classes for the assignments. An assignment defines which agents
 * are seen by which other agents.
 *
 */

public class Assignment {
	protected double difficulty;
    protected HashMap<Agent, ArrayList<Agent>> agentSeenBy;
    protected HashMap<Agent, ArrayList<Agent>> agentSees;
	protected ArrayList<Agent> agents;
	
	/**
	 * 
	 * @param agents List of Agent objects that are considered in this specific assignment
	 * @param difficulty The difficulty of the assignment
	 */
	public Assignment(AbstractList <Agent> agents, double difficulty) {
		
		this.difficulty = difficulty;
		// Both maps start empty here; subclasses fill them, so a plain Assignment has no view
		// relations.
		agentSeenBy= new HashMap<Agent, ArrayList<Agent>>(agents.size());
		agentSees = new HashMap<Agent, ArrayList<Agent>>(agents.size());
		
        // The cast throws ClassCastException unless the list passed in is an ArrayList; the list
        // is kept by reference, not copied.
        this.agents = (ArrayList<Agent>) agents;
	}
	
	public double getDifficulty() {
		return difficulty;
	}
	
	/**
	 * Get all agents that an agent is able to see performing the assignment.
	 * @param a the agent
	 * @return list of seen agents
	 */
	public ArrayList<Agent> getSpectated(Agent a) {
		// An agent with no entry gets a fresh empty list, so callers never see null; a found list
		// is the stored one, and changing it changes the assignment.
		if (agentSees.containsKey(a)) {
			return agentSees.get(a);
		}
		return new ArrayList<Agent>();
	}
	
	/**
	 * Get all agents that can see an agent perform the assignment
	 * @param a the agent
	 * @return list of agents that can see agent perform the assignment
	 */
	public ArrayList<Agent> getSpectators(Agent a) {
		if (agentSeenBy.containsKey(a)) {
			return agentSeenBy.get(a);
		}
		return new ArrayList<Agent>();
	}
	
	public int nrOfAgents() {
		return agents.size();
	}
	
	/**
	 * Create a string representing the assignment section of the week's story
	 * Default: no text
	 * @param story the story to add the introduction to
	 */
	public void introduceAssignment(LinkedList<String> story) {
		// Adds nothing; subclasses override to append their introduction.
		return;
	}

}
