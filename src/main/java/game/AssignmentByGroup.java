package game;

import agent.Agent;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedList;

import tools.ListTools;

public class AssignmentByGroup extends Assignment {
	//a task set contains one or more subtasks, where each subtask is done by a group of agents
	private ArrayList<ArrayList<Agent>> subTaskSet = null;
	
	public AssignmentByGroup(AbstractList<Agent> agents, double difficulty) {
		super(agents, difficulty);
		int nrOfSubTasks;
		int minNrOfAgentInOneTask = 2;
		
		// With two or fewer agents one subtask is used; otherwise between 1 and floor(n/2)+1
		// subtasks, e.g. 5 agents gives 1 to 3.
		if (nrOfAgents() <= minNrOfAgentInOneTask) {
			//1 subtask is created here, when the agents list is too short to split into a subTaskSet
			nrOfSubTasks = 1;
		} else {
			nrOfSubTasks =  (int) Math.floor(Math.random()*nrOfAgents()/2) + 1;
		}
		
		int maxNrOfAgInCurrSubTask;
		int[] nrOfAgentInEachTask = new int[nrOfSubTasks];
		int restNrOfAgent = nrOfAgents();
		
		for (int i = 0; i < nrOfSubTasks -1; i++) {
			// * minus 1 to keep each task has at least 1 agent
			maxNrOfAgInCurrSubTask = restNrOfAgent - (nrOfSubTasks - i - 1); 
			// Math.random() may return 0, making ceil 0 and leaving a subtask empty for this draw.
			nrOfAgentInEachTask[i] = (int) Math.ceil(Math.random()*maxNrOfAgInCurrSubTask);
			restNrOfAgent -= nrOfAgentInEachTask[i];
		}
		// The last subtask takes whatever is left, so sizes always sum to the agent count.
		nrOfAgentInEachTask[nrOfSubTasks -1] = restNrOfAgent;
		
		subTaskSet = new ArrayList<ArrayList<Agent>>();
		//a copied array list, ensure modifying it will not change on parent
		ArrayList<Agent> unScheduledAg = new ArrayList<Agent>(agents);
		
		// randomly split agents into sub tasks
		// heterogeneous tasks: different sub group of agents who view and be viewed each other
		for (int i = 0; i < nrOfSubTasks; i++) {
			ArrayList<Agent> subGroupMember = new ArrayList<Agent>();
			int picked;
			for (int j = 0; j < nrOfAgentInEachTask[i]; j++) {
				picked = (int) Math.floor(Math.random()*unScheduledAg.size());
				subGroupMember.add(unScheduledAg.get(picked));
				// Removal by int index, so each agent is placed in exactly one subtask.
				unScheduledAg.remove(picked);
			}
			subTaskSet.add(subGroupMember);
			
			//make all in subgroup could see each other
			for (Agent spectator: subGroupMember) {
				// Each member sees every other member of its own subtask and no one outside it;
				// the seen-by map below mirrors this.
				ArrayList<Agent> seeSubGroupMembers = new ArrayList<Agent>(subGroupMember);
				seeSubGroupMembers.remove(spectator);
				agentSees.put(spectator, seeSubGroupMembers);				
			}
			for (Agent viewed: subGroupMember) {
				ArrayList<Agent> spectorSubGroupMembers = new ArrayList<Agent>(subGroupMember);
				spectorSubGroupMembers.remove(viewed);
				agentSeenBy.put(viewed, spectorSubGroupMembers);
			}
		}
		
		
	}
	
	//Create the first part of Assignment Event: Introduction to the new week's assignment
	@Override
	public void introduceAssignment(LinkedList<String> story) {
		// Subtasks are listed in creation order, numbered from 1.
		String intro = "In this assignment there are " + subTaskSet.size() + " subtasks: ";
		int index = 1;
		for (ArrayList <Agent> subTask: subTaskSet) {
			if (subTask.size() == 1)
				intro += "\n - " + ListTools.parseListToSummation((ArrayList <Agent>)subTask.clone()) + " works alone on task " + index + ". " ;
			else
				intro += "\n - " + ListTools.parseListToSummation((ArrayList <Agent>)subTask.clone()) + " work together on task " + index + ". " ;
			index ++;
		}
		
		story.add(intro);
	}
	
	
	
	
}
