/*
 * Joins dispatching of action commands and processing of action items in one interface.
 */
package com.dorrovo.arghearthlings;

interface AEActionDispatching extends AEActionFunctionDispatching, AEActionItemProcessing {}
