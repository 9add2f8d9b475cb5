/*
 * Supplies the state a ContentStateManager starts from before any content is built.
 */
package de.bramevia.domain.newscontent.contentstates;

public interface IStateFactory
{
	BaseContentState getInitialState();
}
