/**
 * Class that implements a double linked list data structure.
 */
public final class Queue {

  // The last item of the list.
  private ListNode head = null;
  
  // The first item of the list.
  private ListNode tail = null;
  
  // The size of the list.
  private int size = 0;
  
  /**
   * Cuts the list nodes.
   */
  public final void reset() {
    clear();
  }
  
  /**
   * Pushes a new node to the list.
   * @param    o     The value the node holding.
   */
  public final void push(Object o) {
    
    // Allocate space for node.
    ListNode nd;
    
    // head and tail are always null together, so either one tells whether the list is empty.
    if(head != null || tail != null) {
      // The new node contains the old head of the list and stored as the new
      // head of the list. The new node pointed by the old head of the list.
      nd = new ListNode(o);
      // Nodes link through prev from the head toward the tail, and through next the other way.
      nd.prev = head;
      head.next = nd;
      head = nd;
    } else {
      // The list is empty. Create a new node, stored in both
      // head and tail of the list.
      head = tail = nd = new ListNode(o); 
    }
    size++;
  }
  
  /**
   * Removes the last pushed node from 
   * the list.
   * 
   * @return    The value contained in removed node.
   */
  public final Object pop() {
    // Items come from the head, the same end push adds to, so they return last in, first out. An
    // empty queue gives null, which cannot be told apart from a pushed null.
    if(size==0) return null;
    Object value = head.value;
    if(head.prev == null) {
      // There are no other nodes, except the head,
      // in the list. Nulify both of the tail and
      // head to flush out the list.
      head.clear();
      head = null;
      tail = null;
    } else { 
      // There are other nodes in the list other
      // then head one. Use the previous one as new head.
      head = head.prev;
      // The removed node is detached so the new head has no next.
      head.next.clear();
      head.next = null;
    }
    size--;
    return value;
  }
  
  /**
   * Empties the list. Frees allocated memory.
   */
  public final void clear() {
    // Nodes are unlinked one per pass from the head toward the tail until both ends are null.
    while (head != null) {
      if(head.prev == null) {
        // There are no other nodes, except the head,
        // in the list. Nulify both of the tail and
        // head to flush out the list.
        head.clear();
        head = null;
        tail = null;
      } else { 
        // There are other nodes in the list other
        // then head one. Use the previous one as new head.
        head = head.prev;
        head.next.clear();
        head.next = null;
      }
    }
    size = 0;
  }
}
