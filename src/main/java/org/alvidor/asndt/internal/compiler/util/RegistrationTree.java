/*
 * Builds one shared, static tree of object identifier arcs and lets callers walk it by name, alias
 * or number. Each instance keeps its current position in `node`, starting at ROOT. Each resolve
 * call moves one arc down from there. A lookup that misses leaves `node` null, so reset must run
 * before the next resolve. getKnownIdentifier walks a whole name path from ROOT without touching
 * any instance.
 */
package org.alvidor.asndt.internal.compiler.util;

import java.util.HashMap;

public class RegistrationTree {

	public static class Node {
		
		public String name;
		
		public String alias;
		
		public Integer number;
		
		/**
		 * One map holds String keys (name and alias) and Integer keys (number), so a name and a
		 * number never collide.
		 */
		HashMap<Object,Node> children = new HashMap<Object, Node>(3);
		
		Node(String name, String alias, Integer number){
			this.name = name;
			this.alias = alias;
			this.number = number;
		}
		
		Node(String name, Integer number){
			this.name = name;
			this.number = number;
		}
		
		void addChild(Node child) {
			children.put(child.name, child);
			// A later child with the same name, alias or number replaces the earlier entry for
			// that key.
			children.put(child.number, child);
			if(child.alias != null) {
				children.put(child.alias, child);
			}
		}
		
		public Node getChild(String name) { 
			return children.get(name); 
		}
		
		public Node getChild(Integer number) { 
			return children.get(number); 
		}
		
	}
	
	public static Node ROOT = new Node(null, -1);
	static {
		ROOT.addChild(new Node("itu-t", "ccitt", 0));
		ROOT.addChild(new Node("iso", 1));
		ROOT.addChild(new Node("joint-iso-itu-t", "joint-iso-ccitt", 2));

		ROOT.getChild("itu-t").addChild(new Node("recommendation", 0));
		ROOT.getChild("itu-t").addChild(new Node("question", 1));
		ROOT.getChild("itu-t").addChild(new Node("administration", 2));
		ROOT.getChild("itu-t").addChild(new Node("network-operator", 3));
		ROOT.getChild("itu-t").addChild(new Node("identified-organization", 4));
		
		ROOT.getChild("iso").addChild(new Node("standard", 0));
		ROOT.getChild("iso").addChild(new Node("member-body", 2));
		ROOT.getChild("iso").addChild(new Node("identified-organization", 3));

		// Adds the letters a to z under recommendation, numbered from 1; for example, i=0 gives
		// "a" with 1 and i=25 gives "z" with 26.
		for(int i = 0; i < 26; i++){
			ROOT.getChild("itu-t").getChild("recommendation").addChild(new Node(String.valueOf(((char)(97+i))), i+1));
		}
	}
	
	private Node node;
	
	public RegistrationTree() {
		reset();
	}
	
	public Integer resolve(String name) {
		node = node.getChild(name);
		return node == null ? null : node.number;
	}
	
	public String resolve(Integer number) {
		node = node.getChild(number);
		return node == null ? null : node.name;
	}
	
	public void reset() {
		this.node = ROOT;
	}

	/**
	 * For example, ("iso", "member-body") returns 2, and no names at all returns ROOT's -1.
	 */
	public static Integer getKnownIdentifier(String... names) {
		Node node = ROOT;
		for(int i = 0; i < names.length; i++) {
			node = node.getChild(names[i]);
			if(node == null) return null;
		}
		return node.number;
	}
	
}
