package agent;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.JButton;

public class JAgentButton extends JButton {
	
	private Agent model;
	
	public JAgentButton(Agent a,Action ac){
		super(ac);
		model=a;
		init();
	}
	
	private void init(){
		updateLabel();
		
	}
	
	/**
	 * Updates the text and the color of the button according to the
	 * state of its agent.
	 */
	public void updateLabel(){
		setText(model.getName());
		// The mole colour wins over the eliminated colour, so an eliminated mole still shows
		// orange.
		if(model.isMole())
			setForeground(Color.ORANGE);
		else{
			if(model.isEliminated())
				setForeground(Color.RED);
			else
				setForeground(Color.GREEN);
		}
		repaint();
	}

	/**
	 * Returns the model of this button
	 * 
	 * @return the model
	 */
	public Agent getAgentModel() {
		return model;
	}

}
