package com.lorrenia.mgps.fragment;

/**
 * Collection template 2: the collection's games in a paged list under its header, as the
 * collection list of CollectionModuleSixFragment shows them.
 */
public class CollectionModuleTwoFragment extends CollectionModuleSixFragment {
}
