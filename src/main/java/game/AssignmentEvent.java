/*
 * Runs one assignment round over the given agents: it builds a group assignment, draws each
 * agent's outcome from its stated intention, decides overall success by majority, tells every
 * agent what it could see, and appends a narrative to the story. Outcomes, not intentions, drive
 * both success and what spectators perceive, so an agent who tried and failed looks to its
 * observers like a saboteur. The story list is created once per event, and execute appends to it
 * and returns that same list.
 */
package game;

import agent.Agent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import tools.ListTools;

/**
 * The event in which an assignment is performed. Contains parts for introduction,
 * performing the assignment and telling its outcome.
 *
 */
public class AssignmentEvent implements GameEvent{
	LinkedList<String> story;
	Assignment ass = null;
	protected boolean success;
	
	AssignmentEvent() {
		story = new LinkedList<String>();
	}
	
	/**
	 * Do the main part of the assignment: let all agents perform it, tell view relations of
	 * agents and determine and describe the success's 
	 * @param agents 
	 */
	@Override
	public LinkedList<String> execute(ArrayList<Agent> agents) {
		
		story.add("The new assignment starts!");
		//create random or fixed assignment here
		double viewFraction = 0.5;
		double difficulty = 0.5;
		// Difficulty 0.5 is passed both to the group assignment and to the outcome draws below.
		ass = new AssignmentByGroup(agents, difficulty);
		ass.introduceAssignment(story);
		
		//do assignment
		HashMap<Agent, Boolean> assResult = new HashMap<Agent, Boolean>();

        int assBalance = 0;
        boolean result;
        
        boolean intention;
        ArrayList<Agent> triedFailed = new ArrayList<Agent>();
        ArrayList<Agent> triedSuccess = new ArrayList<Agent>();
        ArrayList<Agent> sabotageSuccess = new ArrayList<Agent>();
        ArrayList<Agent> sabotageFailed = new ArrayList<Agent>();
        for (Agent ag : agents) {
            intention = ag.doAssignment(ass);
            if (intention) {
                // A willing agent succeeds when 0.25 + 0.75·r exceeds the difficulty; with
                // difficulty 0.5 that needs r > 1/3, so about two thirds of attempts succeed.
                result = (0.25 + 0.75 * Math.random() > difficulty);
                if (result)
                	triedSuccess.add(ag);
                else 
                	triedFailed.add(ag);
            }
            else {
            	// A saboteur's result is true when 0.75·r exceeds the difficulty, meaning the
            	// sabotage misfired and the work turned out well; at 0.5 that needs r > 2/3, about
            	// one third of the time.
            	result = (0.75 * Math.random() > difficulty);
            	if (result)
            		sabotageFailed.add(ag);
            	else
            		sabotageSuccess.add(ag);
            }

            assResult.put(ag, result);
            if (result) 
                assBalance++;
            else 
                assBalance--;
        }

        // Ties count as failure: with four agents, two true and two false results give a balance
        // of 0 and success stays false.
        if (assBalance > 0) 
            success = true;
        else 
            success = false;
        
        //tell agents his perception
		Iterator<Agent> spectatorIter = agents.iterator();
		Iterator<Agent> spectatedIter;
		Agent spectator, spectated_a;
		ArrayList<Agent> triedList = new ArrayList<Agent>();
		ArrayList<Agent> sabotagedList = new ArrayList<Agent>();
		
		while(spectatorIter.hasNext()) {
			spectator = spectatorIter.next();
			spectatedIter = ass.getSpectated(spectator).iterator();
			// Both lists are reused for every spectator and emptied here so one spectator's
			// observations do not carry into the next one's.
			triedList.clear();
			sabotagedList.clear();
			
			while(spectatedIter.hasNext()) {
				spectated_a = spectatedIter.next();
				// Every spectated agent comes from the same agent list, so it has an entry in
				// assResult; a true result is reported as trying and a false one as sabotage,
				// whatever the intention was.
				if (assResult.get(spectated_a))
					triedList.add(spectated_a);
				else 
					sabotagedList.add(spectated_a);
			}
			spectator.informAssResult(success, triedList, sabotagedList);
		}

		//tell story
		triedList.clear();
		sabotagedList.clear();
		// The reused lists are refilled from the true intentions, successes first, so the
		// narrative reflects intentions rather than observed outcomes.
		triedList.addAll(triedSuccess);
		triedList.addAll(triedFailed);
		sabotagedList.addAll(sabotageSuccess);
		sabotagedList.addAll(sabotageFailed);
		
		String triedString = ListTools.parseListToSummation((ArrayList<Agent>) triedList.clone());
		String sabotagedString = ListTools.parseListToSummation((ArrayList<Agent>) sabotagedList.clone());
		String triedSuccessString = ListTools.parseListToSummation((ArrayList<Agent>) triedSuccess.clone());
		String triedFailedString = ListTools.parseListToSummation((ArrayList<Agent>) triedFailed.clone());
		String sabotageSuccessString = ListTools.parseListToSummation((ArrayList<Agent>) sabotageSuccess.clone());
		String sabotageFailedString = ListTools.parseListToSummation((ArrayList<Agent>) sabotageFailed.clone());
		
		String assStory = "";
		// Mixed outcomes among willing agents name all of them and then the failed ones; otherwise
		// the text covers the all-failed or all-succeeded case.
		if (!triedSuccess.isEmpty() && !triedFailed.isEmpty())
			assStory += triedString + " tried very hard, but " + triedFailedString + " failed anyway.";
		else if (triedSuccess.isEmpty()) {
			assStory += triedFailedString;
			assStory += " all tried very hard, but failed to achieve results."; 
		}
		else {
			assStory += triedSuccessString;
			assStory += " all did a good job on this assignment.";
		}
		story.add(assStory);
		
		assStory = "";
		if (!sabotageSuccess.isEmpty() && !sabotageFailed.isEmpty()) 
			assStory += sabotagedString + " all tried to sabotage the assignment, but only " + sabotageSuccessString + " successfully sabotaged.";
		else if (sabotageSuccess.isEmpty())
			assStory += sabotageFailedString + " tried to sabotage the assignment, "
					+ "but accidentally did a very good job.";
		else
			assStory += sabotageSuccessString + " sabotaged the assignment on purpose!";
		story.add(assStory);
		if (success)
			story.add("In the end, the assignment succeeded!");
		else
			story.add("In the end, the assignment was a failure.");
		
		return story;
	}

	
}
