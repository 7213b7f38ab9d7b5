/*
 * Runs the vote that ends a round: every agent except the mole names a suspect, and those who
 * named someone other than the mole form the pool from which one random agent is eliminated. That
 * agent is removed from the passed list and the rest are told; if nobody voted wrong, every agent
 * is told the game ended and the round is marked ended.
 */
package game;

import agent.Agent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import tools.ListTools;

/**
 * The event in which contestants vote for their suspicion and one contestant gets
 * eliminated from the show
 *
 */
public class EliminationEvent implements GameEvent {
	Round round;
	HashMap<Agent, Integer> suspicions;
	LinkedList<String> story;
	
	EliminationEvent(Round round) {
		 this.round = round;
	}
	
	@Override
	public LinkedList<String> execute(ArrayList<Agent> agents) {
		story = new LinkedList<String>();
		story.add("All contestants have to decide whom they will vote for...");
		ArrayList<Agent> eliminationList = new ArrayList<Agent>();
		ArrayList<Agent> saveList = new ArrayList<Agent>();
		Agent mole = null;
		for (Agent a: agents){
			if (a.isMole()) 
				mole = a;
			else {
				Agent suspect = a.vote();
				if (!suspect.isMole()) {
					eliminationList.add(a);
				}
				else
					saveList.add(a);
			}
		}
		String saveContestants = ListTools.parseListToSummation((ArrayList <Agent>)saveList.clone());
		String wrongContestants = ListTools.parseListToSummation((ArrayList <Agent>)eliminationList.clone());
		if (!saveList.isEmpty())
			story.add(saveContestants + " voted for " + mole.getName() + ", the mole.");
		if (!eliminationList.isEmpty()) {
			// Only wrong voters can be eliminated; with three of them each has a one-in-three
			// chance.
			int loserIdx = (int) Math.floor(Math.random()*eliminationList.size());
			Agent loser =  eliminationList.get(loserIdx);
			story.add(wrongContestants + " voted wrong, " + loser.getName() + " was eliminated from the game!");
			loser.eliminate();
			agents.remove(loser);
			for (Agent a: agents) {
				a.informElimination(loser);
			}
		}
		else {
			for (Agent a: agents) {
				a.informGameEnd(agents.size());
			}
			round.setGameEnded();
			story.add("Everyone voted for the mole, the mole has been discovered!");
		}
		return story;
	}
}
