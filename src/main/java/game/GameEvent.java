package game;

import agent.Agent;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The standard class for every type of event that happens in the game.
 * 
 *
 */
public interface GameEvent {
	
	/**
	 * Returns the story lines produced; implementations may change the agent list.
	 */
	public LinkedList<String> execute(ArrayList<Agent> agents);
}
