/*
 * A JPanel whose border is a colored line with equal empty margins on both its outer and inner
 * sides. By default the line is red and each margin is 5 pixels; the other constructors let the
 * caller choose the color and the margin.
 */
package CGUI;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class JPanelFancyBorder extends JPanel
{	

	public JPanelFancyBorder(){
		super();
		setBorder(new LineBorder(Color.RED));
		// getBorder() returns the LineBorder set on the line above, and that border is then
		// wrapped in margins.
		setBorder(borderWithMargin(getBorder(),5));		
	}
	
	public JPanelFancyBorder(Color c){
		super();
		setBorder(new LineBorder(c));
		setBorder(borderWithMargin(getBorder(),5));	
	}
	
	public JPanelFancyBorder(Color c,int margin){
		super();
		setBorder(new LineBorder(c));
		setBorder(borderWithMargin(getBorder(),margin));	
	}
	

   

    /**
     * Nests the borders from outside in as margin, then the given border, then margin. With a
     * margin of 5 and a one-pixel LineBorder, each side takes 5 + 1 + 5 = 11 pixels.
     */
    private Border borderWithMargin(Border in, int desiredMargin)
    {
    	
    	
    	
    	Border margin= new EmptyBorder(desiredMargin, desiredMargin, desiredMargin, desiredMargin);
    	Border inner = new CompoundBorder(in,margin);
    	return new CompoundBorder(margin,inner);
    }
}
