// Helpers shared by the scripts the app runs in a partner's page (window.Tuns).
window.Tuns = window.Tuns || {
    // sets a form field as if typed, so the page's own listeners see the value
    fill: function (selector, value) {
        var field = document.querySelector(selector);
        if (!field) {
            return false;
        }
        field.value = value;
        field.dispatchEvent(new Event('input', {bubbles: true}));
        field.dispatchEvent(new Event('change', {bubbles: true}));
        return true;
    }
};
