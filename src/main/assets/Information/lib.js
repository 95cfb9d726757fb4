// Script of the spoken page that GuideRepository.buildSpeechHtml writes: it prints the question
// and answer, asks the page's client to speak, then moves on to the next question.
var timeToWait = 0;

// Writes the question where it is called and puts the answer into #textabout ("|" breaks a line).
function printText(question, answer) {
    document.write(question.split("|").join("<br>"));
    document.addEventListener("DOMContentLoaded", function () {
        document.getElementById("textabout").innerHTML = answer.split("|").join("<br>");
    });
}

function setTimeToWait(ms) {
    timeToWait = ms;
}

// The client speaks the text after "spken:/" or "spksp:/"; "nxt:" loads the next question.
function readThenNext(link) {
    window.location.href = link;
    setTimeout(function () {
        window.location.href = "nxt:";
    }, timeToWait);
}

function begintoreaden(text) {
    readThenNext("spken:/" + text);
}

function begintoreadsp(text) {
    readThenNext("spksp:/" + encodeURIComponent(text));
}
