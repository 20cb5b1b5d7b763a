/*
 * Delegate callbacks that ListObject sends before and after its selection changes.
 */
package com.dorrovo.arghearthlings;

interface ListObjectChangesReceiving
{
	void listObjectDidChange(Object listObject, Object currentObject);

	void listObjectWillChange(Object listObject, Object currentObject, Object newObject);
}
