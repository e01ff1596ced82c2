package pt.vodafone.tvnetvoz.helpers;

import java.util.Hashtable;
import java.util.Map;

/**
 * Multi-tap keypad table: each character maps to the button to press and how many presses reach
 * it.
 */
public class CommandMapping
{
	/**
	 * Characters outside a-z, A-Z, 0-9 and space have no entry, so get returns null. A Hashtable
	 * also throws NullPointerException on a null key or value.
	 */
	public Map<Character, Keys> mappings = new Hashtable<Character, Keys>(); 
	
	/**
	 * Gets the all of the Keys for TV, this is a translation of a phone Key 
	 * with the number of times to press a character and the character in the
	 * translation to key code for change page in the TV
	 * @return hashmap
	 */
	public Map<Character, Keys> getMappings()
	{
		// Returns the live map, so changes to it affect this instance.
		return mappings;
	}
	
	/**
	 * Sets the all of the Keys for TV, this is a translation of a phone Key 
	 * with the number of times to press a character and the character in the
	 * translation to key code for change page in the TV
	 * @param mappings values
	 */
	public CommandMapping setMappings(Map<Character, Keys> mappings)
	{
		// Keeps the given map itself, not a copy.
		this.mappings = mappings;
		return this;
	}
	
	/**
	 * Will translate any character in alpha-numeric values to
	 * a remote control button and then the number of times that
	 * button needs to be pressed to reach that code.
	 * @param ftrKeys
	 */
	public CommandMapping(boolean ftrKeys)
	{
		
		// keyMap holds the ASCII code of the button digit, 50 to 57 for '2' to '9'. For example,
		// 'c' is button 2 pressed 3 times and 's' is button 7 pressed 4 times.
		mappings.put('a', new CommandMapping.Keys(1, 50));
		mappings.put('b', new CommandMapping.Keys(2, 50));
		mappings.put('c', new CommandMapping.Keys(3, 50));
		
		mappings.put('d', new CommandMapping.Keys(1, 51));
		mappings.put('e', new CommandMapping.Keys(2, 51));
		mappings.put('f', new CommandMapping.Keys(3, 51));
		
		mappings.put('g', new CommandMapping.Keys(1, 52));
		mappings.put('h', new CommandMapping.Keys(2, 52));
		mappings.put('i', new CommandMapping.Keys(3, 52));
		
		mappings.put('j', new CommandMapping.Keys(1, 53));
		mappings.put('k', new CommandMapping.Keys(2, 53));
		mappings.put('l', new CommandMapping.Keys(3, 53));
		
		mappings.put('m', new CommandMapping.Keys(1, 54));
		mappings.put('n', new CommandMapping.Keys(2, 54));
		mappings.put('o', new CommandMapping.Keys(3, 54));
		
		mappings.put('p', new CommandMapping.Keys(1, 55));
		mappings.put('q', new CommandMapping.Keys(2, 55));
		mappings.put('r', new CommandMapping.Keys(3, 55));
		mappings.put('s', new CommandMapping.Keys(4, 55));
		
		mappings.put('t', new CommandMapping.Keys(1, 56));
		mappings.put('u', new CommandMapping.Keys(2, 56));
		mappings.put('v', new CommandMapping.Keys(3, 56));
		
		mappings.put('w', new CommandMapping.Keys(1, 57));
		mappings.put('x', new CommandMapping.Keys(2, 57));
		mappings.put('y', new CommandMapping.Keys(3, 57));
		mappings.put('z', new CommandMapping.Keys(4, 57));
		
		
		// Capitals share the lowercase entries, so case is not passed on.
		mappings.put('A', new CommandMapping.Keys(1, 50));
		mappings.put('B', new CommandMapping.Keys(2, 50));
		mappings.put('C', new CommandMapping.Keys(3, 50));
		
		mappings.put('D', new CommandMapping.Keys(1, 51));
		mappings.put('E', new CommandMapping.Keys(2, 51));
		mappings.put('F', new CommandMapping.Keys(3, 51));
		
		mappings.put('G', new CommandMapping.Keys(1, 52));
		mappings.put('H', new CommandMapping.Keys(2, 52));
		mappings.put('I', new CommandMapping.Keys(3, 52));
		
		mappings.put('J', new CommandMapping.Keys(1, 53));
		mappings.put('K', new CommandMapping.Keys(2, 53));
		mappings.put('L', new CommandMapping.Keys(3, 53));
		
		mappings.put('M', new CommandMapping.Keys(1, 54));
		mappings.put('N', new CommandMapping.Keys(2, 54));
		mappings.put('O', new CommandMapping.Keys(3, 54));
		
		mappings.put('P', new CommandMapping.Keys(1, 55));
		mappings.put('Q', new CommandMapping.Keys(2, 55));
		mappings.put('R', new CommandMapping.Keys(3, 55));
		mappings.put('S', new CommandMapping.Keys(4, 55));
		
		mappings.put('T', new CommandMapping.Keys(1, 56));
		mappings.put('U', new CommandMapping.Keys(2, 56));
		mappings.put('V', new CommandMapping.Keys(3, 56));
		
		mappings.put('W', new CommandMapping.Keys(1, 57));
		mappings.put('X', new CommandMapping.Keys(2, 57));
		mappings.put('Y', new CommandMapping.Keys(3, 57));
		mappings.put('Z', new CommandMapping.Keys(4, 57));
		
		
		// Space is button 0 pressed once. '1' is button 1 pressed once in both modes.
		mappings.put(' ', new CommandMapping.Keys(1, 48));
		
		mappings.put('1', new CommandMapping.Keys(1, 49));
		
		// With ftrKeys a digit comes after the letters on its button, e.g. '7' takes 5 presses
		// after p, q, r and s, and '0' takes 2 after space. Otherwise every digit is one press.
		if (ftrKeys)
		{
			mappings.put('0', new CommandMapping.Keys(2, 48));
			
			mappings.put('2', new CommandMapping.Keys(4, 50));
			mappings.put('3', new CommandMapping.Keys(4, 51));
			mappings.put('4', new CommandMapping.Keys(4, 52));
			mappings.put('5', new CommandMapping.Keys(4, 53));
			mappings.put('6', new CommandMapping.Keys(4, 54));
			mappings.put('7', new CommandMapping.Keys(5, 55));
			mappings.put('8', new CommandMapping.Keys(4, 56));
			mappings.put('9', new CommandMapping.Keys(5, 57));
		} else
		{
			mappings.put('0', new CommandMapping.Keys(1, 48));
			
			mappings.put('2', new CommandMapping.Keys(1, 50));
			mappings.put('3', new CommandMapping.Keys(1, 51));
			mappings.put('4', new CommandMapping.Keys(1, 52));
			mappings.put('5', new CommandMapping.Keys(1, 53));
			mappings.put('6', new CommandMapping.Keys(1, 54));
			mappings.put('7', new CommandMapping.Keys(1, 55));
			mappings.put('8', new CommandMapping.Keys(1, 56));
			mappings.put('9', new CommandMapping.Keys(1, 57));
		}
	}
	
	/**
	 * An inner class of CommandMapping holding the keypad button and
	 * the number of times it must be pressed for one character.
	 */
	public class Keys
	{
		/**
		 * The key code of the keypad button (the ASCII code of its digit).
		 */
		public int keyMap;
		
		/**
		 * Gets the key code of the keypad button.
		 * @return keyMap
		 */
		public int getKeyMap()
		{
			return keyMap;
		}
		
		/**
		 * Sets the key code of the keypad button.
		 * @param keyMap
		 */
		public Keys setKeyMap(int keyMap)
		{
			this.keyMap = keyMap;
			return this;
		}
		
		/**
		 * Gets the keyPress value
		 * @return keyPress
		 */
		public int getKeyPress()
		{
			return keyPress;
		}
		
		/**
		 * Sets the keyPress value
		 * @param keyPress
		 */
		public Keys setKeyPress(int keyPress)
		{
			this.keyPress = keyPress;
			return this;
		}
		
		/**
		 * The number of times the keypad button needs to be pressed
		 * before the character is selected.
		 */
		public int keyPress;
		
		/**
		 * Creates a Keys object storing the number of times the button
		 * needs to be pressed and the key code of that button.
		 * @param keyPress
		 * @param keyMap
		 */
		public Keys(int keyPress, int keyMap)
		{
			// The argument order is presses first, then key code.
			this.keyMap = keyMap;
			this.keyPress = keyPress;
		}
	}
}
