/*
 * Runs a batch of pairwise conversations among the agents, picking random distinct pairs and
 * recording each pair in both directions so no pair talks twice in one execution. For each new
 * pair both agents tell and then each listens to the other's told value, and a summary line is
 * appended to the event's story.
 */
package game;

import agent.Agent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The event in which one or more conversations occur.
 *
 */
class ConversationEvent implements GameEvent {
	LinkedList<String> story;
	ArrayList<Agent> agents;
	
	public ConversationEvent() {
		story = new LinkedList<String>();
	}

	@Override
	public LinkedList<String> execute(ArrayList<Agent> a) {
		agents = a;
		int A,B,numOfAgents=agents.size();
		Agent agA, agB;
		boolean isNewConv;
		Agent responseA, responseB;
		
		int maxNumOfConversations=numOfAgents*(numOfAgents-1)/2;
		// Forty percent of all possible pairs, rounded down: 5 agents give 10 pairs and 4
		// conversations; with one agent the count is 0 and the loop never runs.
		int numOfConversations=(int)Math.floor(maxNumOfConversations*0.4);
		
		HashMap<Agent, ArrayList<Agent>> convPairs = new HashMap<Agent, ArrayList<Agent>>();
		for(int i=0;i<numOfConversations;i++){
			//Get two conversation parties A and B
			A=(int)Math.floor(Math.random()*numOfAgents);
			B=(int)Math.floor(Math.random()*numOfAgents);
			while(B==A) 
				B=(int)Math.floor(Math.random()*numOfAgents);
			agA = agents.get(A);
			agB = agents.get(B);
			
			//put conversation pairs into a data structure for checking
			isNewConv = putPartners(convPairs, agA, agB);
			
			// A repeated pair does not count: decrementing i retries this iteration, which ends
			// because the target never exceeds the number of distinct pairs.
			if (!isNewConv) 
				i -= 1;
			else {
				//Each party gets to tell the other a story
				responseA = agA.tellConversation();
				responseB = agB.tellConversation();
				agB.listenConversation(agA, responseA);
				agA.listenConversation(agB, responseB);
			}
			
		}
		story.add("Conversations ended, in total " + numOfConversations + " converstations took place.");
		return story;
	}
	
	/**
	 * Both directions are always recorded together, so the two results agree and the pair is new
	 * only when neither direction was present.
	 */
	private boolean putPartners(HashMap<Agent, ArrayList<Agent>> convs, Agent agA, Agent agB) {
		boolean newConversation1 = putPartner(convs, agA, agB);
		boolean newConversation2 = putPartner(convs, agB, agA);
		return (newConversation1 && newConversation2);
	}
	
	private boolean putPartner(HashMap<Agent, ArrayList<Agent>> convs, Agent ag1, Agent ag2) {
		ArrayList<Agent> convList;
		if (convs.containsKey(ag1))
			convList = convs.get(ag1);
		else {
			convList = new ArrayList<Agent>();
			convs.put(ag1, convList);
		}
		
		if (convList.contains(ag2)) 
			return false;
		else {
			convList.add(ag2);
			return true;
		}
	}
		
}
